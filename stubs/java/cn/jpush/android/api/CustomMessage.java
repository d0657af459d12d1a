// Stand-in for the JPush Android SDK (not served): a custom (in-app) message push. The app only
// logs it, so it carries nothing here.
package cn.jpush.android.api;

public class CustomMessage {
}
