// Stand-in for the Fyber SDK's request error, under the scrambled name the code imports.
package rewardad;

public class AdRequestError {
    private final String description;

    public AdRequestError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
