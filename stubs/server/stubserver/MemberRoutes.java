// Stand-in for the merchant backend, which can't be had: member cards' WeChat codes.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.str;

final class MemberRoutes {
    private MemberRoutes() {}

    static void register(MerchantServer server) {
        Store store = server.store;

        // The WeChat code of one of the merchant's member cards (list "memberCards": cardId,
        // merchantNo, ...), asked by cardId (plain, or inside the JSON "reqStr"). The code holds the
        // card's H5 page for the merchant and card; data {ticket, url: that page, showQrcodeUrl: the
        // picture of the code}. Each call issues a new ticket, kept in the list "wxQrcodes".
        server.route("dms/wx/createQrcode", ctx -> {
            String cardId = cardId(ctx);
            String merchantNo = str(ctx.user(), "merchantNo");
            JsonObject card = store.find("memberCards", "cardId", cardId);
            if (card == null || !str(card, "merchantNo").equals(merchantNo)) return fail("3001", "会员卡不存在");
            JsonObject code = new JsonObject();
            code.addProperty("ticket", store.nextId("WXQR"));
            code.addProperty("cardId", cardId);
            code.addProperty("url", server.baseUrl() + "h5/memberCard?merchantNo=" + merchantNo + "&cardId=" + cardId);
            store.list("wxQrcodes").add(code);
            JsonObject data = new JsonObject();
            data.addProperty("ticket", str(code, "ticket"));
            data.addProperty("url", str(code, "url"));
            data.addProperty("showQrcodeUrl", server.baseUrl() + "dms/wx/showqrcode?ticket=" + str(code, "ticket"));
            return ok(data);
        });

        // The picture (PNG) of an issued code, by ticket; 404 for an unknown ticket.
        server.publicRoute("dms/wx/showqrcode", ctx -> {
            JsonObject code = store.find("wxQrcodes", "ticket", ctx.param("ticket"));
            if (code == null) return Reply.status(404);
            return Reply.bytes("image/png", qrPng(str(code, "url"), 430));
        });
    }

    private static String cardId(RequestContext ctx) {
        if (!ctx.param("cardId").isEmpty()) return ctx.param("cardId");
        String reqStr = ctx.param("reqStr");
        if (reqStr.isEmpty()) return "";
        return str(JsonParser.parseString(reqStr).getAsJsonObject(), "cardId");
    }

    /** A size x size PNG of the QR code for text, black on white with a quiet zone. */
    static byte[] qrPng(String text, int size) throws WriterException, IOException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) img.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
