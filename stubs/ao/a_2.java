// Stand-in for the Fyber SDK's ad under its obfuscated name (ao.a_2).
package ao;

public class a_2 {
}
