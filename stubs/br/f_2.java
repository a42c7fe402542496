// Stand-in for the Fyber SDK's request error under its obfuscated name (br.f_2).
package br;

public class f_2 {
    private final String description;

    public f_2(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
