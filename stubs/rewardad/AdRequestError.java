// Stand-in for the Fyber SDK's request error, under the scrambled name the code imports (the same as br.f_2).
package rewardad;

public class AdRequestError extends br.f_2 {
    public AdRequestError(String description) {
        super(description);
    }
}
