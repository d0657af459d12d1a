/*
 * Public string key constants; each literal, not its field name, is the actual key.
 */
package app.config;

public class ConfigKeys {

    public static final String wordKey = "wordkKey" ;

    public static final String appVersion = "appversion";

    public static final String serverInfoKey = "server_info_key";       //存储 服务器信息的key

}
