// Stand-in for the JPush Android SDK (not served): the result of a tag, alias or mobile-number
// operation. The app only hands it on, so it carries nothing here.
package cn.jpush.android.api;

public class JPushMessage {
}
