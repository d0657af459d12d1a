// Stand-in for the jgssp ad SDK (not served): local options of an ad request.
package cn.jiguang.jgssp.ad.entity;

public class ADJgExtraParams {
    private final boolean adShakeDisable;

    private ADJgExtraParams(Builder builder) {
        this.adShakeDisable = builder.adShakeDisable;
    }

    public static class Builder {
        private boolean adShakeDisable;

        /** True turns off "shake the phone to open the ad". */
        public Builder setAdShakeDisable(boolean adShakeDisable) {
            this.adShakeDisable = adShakeDisable;
            return this;
        }

        public ADJgExtraParams build() {
            return new ADJgExtraParams(this);
        }
    }
}
