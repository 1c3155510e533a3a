package unnamed;

/**
 * Stand-in for the boom menu library's circle button, which no registry serves. Its builder keeps
 * the image and the listener; the stand-in draws no shadow and does not rotate the image.
 */
public class CircleMenuButton {

    public static class Builder {
        public int normalImageRes;
        public OnMenuButtonClickListener listener;

        public Builder setRotateImage(boolean rotateImage) {
            return this;
        }

        public Builder setShadowEffect(boolean shadowEffect) {
            return this;
        }

        public Builder setShadowOffsetX(int offset) {
            return this;
        }

        public Builder setShadowOffsetY(int offset) {
            return this;
        }

        public Builder setNormalImageRes(int normalImageRes) {
            this.normalImageRes = normalImageRes;
            return this;
        }

        public Builder setListener(OnMenuButtonClickListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
