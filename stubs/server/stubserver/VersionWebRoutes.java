// Stand-in for the merchant backend, which can't be had: the update APK download, the web pages the
// app opens (agreements, e-signing), the merchant's e-sign state and rates, the e-invoice (voice
// box) application and the rebate activity.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Store.str;

/**
 * Lists (seed: version-web-data.json): "appVersions" (besides merchant-data.json's), whose
 * appDownloadUrl path is served as the release's APK; "eSigns" {merchantNo, esignStatus, contractNo,
 * esignUrl, agreementTitle, agreementContent, agreementUrl (both paths on this server),
 * agreemenKeyword}; "feeRates"
 * {merchantNo, stlmType, stlmRate}; "invoiceConfigs" {id, comboAmt, comboPeriod, comboDesc};
 * "invoiceRecords" {channelWater, invoiceConfigId, merchantNo, merCode, merchantName, tin,
 * registerAddr, legalPersonName, legalIdCard, phone, provinceNo, status "0" added / "1" opened};
 * "rebateInfos" {merchantNo, state, rebateType, rebateAmtHigh, useRebamt, limitHamt}.
 */
final class VersionWebRoutes {
    /** The agreement and signing pages, by path. */
    private static final String[][] PAGES = {
            {"docs/e-technology-agreement.html", "电子发票服务协议", "本协议由商户与电子发票服务方就开通电子发票服务订立。"},
            {"docs/merchant-payment-agreement.html", "特约商户受理支付业务协议", "商户同意按本协议受理支付业务并按约定结算。"},
            {"docs/e-sign.html", "电子签约", "请确认签约信息后完成电子签名。"},
    };
    /** The fields of an application; all but merCode (the login's, which not every account has) are required. */
    private static final String[] INVOICE_FIELDS = {"invoiceConfigId", "merchantName", "merchantNo",
            "tin", "registerAddr", "legalPersonName", "legalIdCard", "phone", "provinceNo"};

    private VersionWebRoutes() {}

    static void register(MerchantServer server) {
        Store store = server.store;

        // GET (and HEAD): the APK of each stored release, at the path of its appDownloadUrl. Its
        // length is sent for HEAD too, where the HTTP server leaves it out, as downloaders ask
        // for it that way.
        for (JsonObject release : store.list("appVersions")) {
            String url = str(release, "appDownloadUrl");
            if (url.isEmpty()) continue;
            String path = URI.create(url).getPath();
            byte[] apk = apk(str(release, "appVersion"));
            server.publicRoute(path, ctx -> Reply.bytes("application/vnd.android.package-archive", apk)
                    .header("Content-Length", String.valueOf(apk.length)));
        }

        // GET: the web pages the app opens (no login: a WebView sends no session).
        for (String[] page : PAGES) {
            byte[] html = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[1] + "</title></head>"
                    + "<body><h1>" + page[1] + "</h1><p>" + page[2] + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            server.publicRoute(page[0], ctx -> Reply.bytes("text/html; charset=utf-8", html));
        }

        // The e-sign state of the merchant merchantNo (the caller's own): its eSigns entry, its
        // pages (esignUrl, agreementUrl: paths on this server) as addresses on this server, or
        // status "3" (nothing to sign) when it has none.
        server.route("mer/electronicSign/isElectronicSignDone", ctx -> {
            String merchantNo = ctx.param("merchantNo");
            if (!merchantNo.equals(str(ctx.user(), "merchantNo"))) return fail("2001", "商户不存在");
            JsonObject sign = store.find("eSigns", "merchantNo", merchantNo);
            if (sign != null) {
                sign = sign.deepCopy();
                for (String page : new String[]{"esignUrl", "agreementUrl"}) {
                    if (!str(sign, page).isEmpty()) sign.addProperty(page, "http://" + ctx.header("Host") + "/" + str(sign, page));
                }
            } else {
                sign = new JsonObject();
                sign.addProperty("merchantNo", merchantNo);
                sign.addProperty("esignStatus", "3");
            }
            return ok(sign);
        });

        // A fresh one-time code for reading the signed contract: {uuid}.
        server.route("mer/electronicSign/getTemporaryUUID", ctx -> {
            JsonObject data = new JsonObject();
            data.addProperty("uuid", store.nextId("SIGN"));
            return ok(data);
        });

        // The settlement rates of the merchant merchantNo: {stlmList}.
        server.route("mer/electronicSign/feeRate.do", ctx -> {
            String merchantNo = ctx.param("merchantNo");
            if (!merchantNo.equals(str(ctx.user(), "merchantNo"))) return fail("2001", "商户不存在");
            JsonArray list = new JsonArray();
            for (JsonObject rate : store.findAll("feeRates", "merchantNo", merchantNo)) list.add(rate);
            JsonObject data = new JsonObject();
            data.add("stlmList", list);
            return ok(data);
        });

        // The e-invoice packages: {rows, total}.
        server.route("merInvoice/queryMerInvoiceConfig.do", ctx -> {
            JsonArray rows = new JsonArray();
            for (JsonObject config : store.list("invoiceConfigs")) rows.add(config);
            JsonObject data = new JsonObject();
            data.add("rows", rows);
            data.addProperty("total", rows.size());
            return ok(data);
        });

        // An application for the package invoiceConfigId by the caller's merchant. Stored with
        // status "0": {channelWater}.
        server.route("merInvoice/addMerInvoiceRecord.do", ctx -> {
            for (String field : INVOICE_FIELDS) {
                if (ctx.param(field).trim().isEmpty()) return fail("2002", "请填写完整的开通信息");
            }
            if (store.find("invoiceConfigs", "id", ctx.param("invoiceConfigId")) == null) return fail("2003", "套餐不存在");
            if (!ctx.param("merchantNo").equals(str(ctx.user(), "merchantNo"))) return fail("2001", "商户不存在");
            JsonObject record = new JsonObject();
            record.addProperty("channelWater", store.nextId("CW"));
            for (String field : INVOICE_FIELDS) record.addProperty(field, ctx.param(field));
            record.addProperty("merCode", ctx.param("merCode"));
            record.addProperty("status", "0");
            store.list("invoiceRecords").add(record);
            JsonObject data = new JsonObject();
            data.addProperty("channelWater", str(record, "channelWater"));
            return ok(data);
        });

        // Opens the caller's application channelWater (status "1", waiting for payment): the record.
        server.route("merInvoice/openMerInvoice.do", ctx -> {
            JsonObject record = store.find("invoiceRecords", "channelWater", ctx.param("channelWater"));
            if (record == null || !str(record, "merchantNo").equals(str(ctx.user(), "merchantNo"))) {
                return fail("2004", "开通申请不存在");
            }
            record.addProperty("status", "1");
            return ok(record);
        });

        // The caller's merchant's rebate activity, or an empty object when it has none.
        server.route("mer/activity/getRebateInfo", ctx -> {
            JsonObject rebate = store.find("rebateInfos", "merchantNo", str(ctx.user(), "merchantNo"));
            return ok(rebate != null ? rebate : new JsonObject());
        });
    }

    /**
     * A small zip laid out like an APK (manifest, classes.dex, a release note naming the version),
     * about 32 KB so a download reports progress.
     */
    static byte[] apk(String version) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                put(zip, "AndroidManifest.xml", ("<manifest package=\"com.melvoria.housekeeper\" android:versionName=\""
                        + version + "\"/>").getBytes(StandardCharsets.UTF_8));
                byte[] dex = new byte[32 * 1024];
                new Random(version.hashCode()).nextBytes(dex);
                put(zip, "classes.dex", dex);
                put(zip, "assets/release.txt", ("housekeeper " + version).getBytes(StandardCharsets.UTF_8));
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(ZipOutputStream zip, String name, byte[] content) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(content.length);
        CRC32 crc = new CRC32();
        crc.update(content);
        entry.setCrc(crc.getValue());
        zip.putNextEntry(entry);
        zip.write(content);
        zip.closeEntry();
    }
}
