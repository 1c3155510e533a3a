package unnamed;

/**
 * Stand-in for the AdMob ad request, an ad service's: it carries nothing.
 */
public class AdLoadRequest {

    public static class Builder {
        public AdLoadRequest build() {
            return new AdLoadRequest();
        }
    }
}
