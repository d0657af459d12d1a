// Stand-in for the jgssp ad SDK (not served): the ad a splash callback is about. No ad is ever
// loaded here, so none is ever made.
package cn.jiguang.jgssp.ad.data;

public class ADJgAdInfo {
}
