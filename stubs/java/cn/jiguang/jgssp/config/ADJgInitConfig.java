// Stand-in for the jgssp ad SDK (not served): the SDK's start-up settings.
package cn.jiguang.jgssp.config;

public class ADJgInitConfig {
    private final String appId;
    private final boolean debug;

    private ADJgInitConfig(Builder builder) {
        this.appId = builder.appId;
        this.debug = builder.debug;
    }

    public static class Builder {
        private String appId;
        private boolean debug;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public ADJgInitConfig build() {
            return new ADJgInitConfig(this);
        }
    }
}
