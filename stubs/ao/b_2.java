// Stand-in for the Fyber SDK's "ad not available" reason under its obfuscated name (ao.b_2).
package ao;

public class b_2 {
}
