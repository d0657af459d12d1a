// Stand-in for the merchant backend, which can't be had: the handler of one endpoint.
package stubserver;

/** Answers one request path from the store and the request. Registered with MerchantServer.route. */
@FunctionalInterface
public interface Handler {
    Reply handle(RequestContext ctx) throws Exception;
}
