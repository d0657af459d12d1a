/*
 * Checks that the PDF reader, started with a signed-contract URL, downloads the document into the
 * app's cache as temp.pdf and shows the name passed in the intent as its title. The test waits
 * until the file holds a complete PDF, then looks for the contract and merchant numbers in its
 * text and checks the uuid the server received. readAll turns I/O failures into AssertionError so
 * it can be called inside lambdas without checked exceptions.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import app.config.AppConstants;
import app.config.LoginCache;

import cn.taldalix.utils.CacheFileHelper;

import com.github.barteksc.pdfviewer.PDFView;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PdfReaderActivityTest extends AppTest {

    @Test
    public void theSignedContractIsDownloadedIntoTheCache() throws Exception {
        loginAs("boss01");
        // As H5WebActivity.ToWeb opens a contract link (ContactsActivity builds the same URL).
        String url = AppConstants.APP_ENV_URL + "mer/electronicSign/getSignContract.do?contractNo=HT202405010001&merchant_no="
                + LoginCache.getLoginData().getMerchantNo() + "&uuid=SIGN0001";
        // The name extra becomes the title, the url extra is what gets downloaded, and type is
        // passed as 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfReaderActivity.class)
                .putExtra("name", "特约商户受理支付业务协议")
                .putExtra("url", url)
                .putExtra("type", 1);
        try (ActivityController<PdfReaderActivity> c = Robolectric.buildActivity(PdfReaderActivity.class, intent).setup()) {
            // The file is looked up where the activity writes it: temp.pdf under CacheFileHelper's
            // cache directory for this context.
            File file = new File(CacheFileHelper.getCacheDirectory(c.get()), "temp.pdf");
            // A non-zero length could still belong to a file that is only partly written, so the
            // test also waits for the PDF end marker. ISO-8859-1 maps every byte to exactly one
            // char, so binary content survives the conversion and plain text searches still work.
            await(() -> file.length() > 0 && new String(readAll(file), StandardCharsets.ISO_8859_1).contains("%%EOF"));

            assertEquals("特约商户受理支付业务协议", ((TextView) c.get().findViewById(R.id.tv_title)).getText().toString());
            String pdf = new String(readAll(file), StandardCharsets.ISO_8859_1);
            // PDF text strings sit in parentheses, so finding these lines shows the server built
            // the document from the contract number in the query and from the logged-in merchant
            // number.
            assertTrue(pdf.contains("(Contract No: HT202405010001)"));
            assertTrue(pdf.contains("(Merchant No: M100200300)"));
            // get(0) is the first request recorded for that path; its uuid must equal the one in
            // the URL.
            assertEquals("SIGN0001", server.requests("mer/electronicSign/getSignContract.do").get(0).param("uuid"));
        }
    }

    /**
     * Any IOException, including a missing file, surfaces as an AssertionError carrying the cause.
     */
    private static byte[] readAll(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
