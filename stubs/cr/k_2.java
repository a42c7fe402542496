// Stand-in for the IronSource SDK's placement info under its obfuscated name (cr.k_2).
package cr;

public class k_2 {
}
