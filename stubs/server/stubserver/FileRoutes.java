// Stand-in for the merchant backend, which can't be had: file downloads (the signed contract as PDF).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static stubserver.Store.str;

final class FileRoutes {
    private FileRoutes() {}

    static void register(MerchantServer server) {
        // GET ?contractNo=&merchant_no=&uuid= (the app downloads it with its session headers):
        // the contract of the caller's merchant as a two-page PDF; another merchant or no
        // contract number is answered 404.
        server.route("mer/electronicSign/getSignContract.do", ctx -> {
            String contractNo = ctx.param("contractNo");
            String merchantNo = ctx.param("merchant_no");
            if (contractNo.isEmpty() || !merchantNo.equals(str(ctx.user(), "merchantNo"))) return Reply.status(404);
            byte[] pdf = pdf(
                    Arrays.asList("Merchant payment service agreement", "Contract No: " + contractNo, "Merchant No: " + merchantNo),
                    Arrays.asList("Signed electronically", "Signature: " + ctx.param("uuid")));
            return Reply.bytes("application/pdf", pdf);
        });
    }

    /**
     * A valid PDF 1.4 with one A4 page per list, each line written in Helvetica (ASCII; other
     * characters become '?'), with a correct cross-reference table.
     */
    @SafeVarargs
    static byte[] pdf(List<String>... pages) {
        int n = pages.length;
        int fontObj = 3 + 2 * n;
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < n; i++) kids.append(i == 0 ? "" : " ").append(3 + 2 * i).append(" 0 R");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>");
        for (int i = 0; i < n; i++) {
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 "
                    + fontObj + " 0 R >> >> /Contents " + (4 + 2 * i) + " 0 R >>");
            StringBuilder text = new StringBuilder("BT /F1 14 Tf 72 770 Td 18 TL");
            for (String line : pages[i]) text.append(" (").append(escape(line)).append(") '");
            text.append(" ET");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");

        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) out.append(String.format("%010d 00000 n \n", offset));
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static String escape(String line) {
        StringBuilder s = new StringBuilder();
        for (char c : line.toCharArray()) {
            if (c == '\\' || c == '(' || c == ')') s.append('\\').append(c);
            else s.append(c >= 32 && c < 127 ? c : '?');
        }
        return s.toString();
    }
}
