/*
 * Checks, under Robolectric, how JsonParser converts values and what it returns for blank, missing
 * or null keys, then how ProductPost and ServicePost derive logo links, image lists, share links,
 * prices and descriptions from a timeline entry. Each post test builds its entry with post(),
 * which fills the shared envelope so that only the type and the post_data differ between cases.
 */
package my.com.dranonex.Posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import my.com.dranonex.Helper.JsonParser;

/** JsonParser's defaults and conversions, and what each post kind derives from its timeline JSON. */
@RunWith(RobolectricTestRunner.class)
public class PostParsingTest {

    /**
     * The envelope carries an escaped company name, new_company_id 57 and date_modified
     * 1700000000, which reappear in the expected name, logo and image links; member_company_id 0
     * keeps the company logo rather than a member's.
     */
    static JSONObject post(int type, String postData) throws JSONException {
        return new JSONObject("{\"type\":" + type + ",\"data_id\":101,\"member_company_id\":0,"
                + "\"date_modified\":1700000000,\"company_id\":728956,\"cdn\":\"0\",\"time\":\"2 hours ago\","
                + "\"company\":{\"new_company_id\":57,\"logo\":\"logo.png\",\"company_name\":\"Demo &amp; Co\","
                + "\"website\":\"https://demo.example\"},\"post_data\":" + postData + "}");
    }

    @Test
    public void parserDefaultsAndConversions() throws JSONException {
        // One fixture per case: "12" is numeric text, "blank" is empty text, "s" mixes a tag with
        // an entity, "arrText" holds an array written as a string, "bools" mixes a string, a
        // number and a literal, and "nul" is JSON null.
        JSONObject json = new JSONObject("{\"n\":\"12\",\"blank\":\"\",\"s\":\"<b>A</b> &amp; B\",\"t\":1,\"f\":true,"
                + "\"arrText\":\"[1,2]\",\"bools\":[\"1\",0,true],\"nul\":null}");
        assertEquals(12, (int) JsonParser.getJsonInteger(json, "n"));
        assertEquals(0, (int) JsonParser.getJsonInteger(json, "blank"));
        assertEquals(0, (int) JsonParser.getJsonInteger(json, "missing"));
        assertEquals("A & B", JsonParser.getJsonString(json, "s"));
        assertEquals("", JsonParser.getJsonString(json, "missing"));
        assertTrue(JsonParser.getJsonBoolean(json, "t"));
        assertFalse(JsonParser.getJsonBoolean(json, "f"));
        assertEquals(0, JsonParser.getJsonObject(json, "blank").length());
        assertEquals(Arrays.asList(1, 2), JsonParser.getJsonIntegerList(json, "arrText"));
        // Read element by element: "1" gives true, while 0 and the literal true both give false.
        assertEquals(Arrays.asList(true, false, false), JsonParser.getJsonBooleanList(json, "bools"));
        assertEquals(0, JsonParser.getJsonArray(json, "nul").length());
        assertEquals(0.0, JsonParser.getJsonDouble(json, "missing"), 0);
    }

    /**
     * A decimal string is not truncated: the NumberFormatException reaches the caller, whereas
     * blank or missing keys give 0.
     */
    @Test(expected = NumberFormatException.class)
    public void decimalIntegerThrows() throws JSONException {
        JsonParser.getJsonInteger(new JSONObject("{\"n\":\"1.5\"}"), "n");
    }

    @Test
    public void productPostPairsImagesTitlesAndShareLinks() throws JSONException {
        // Two main images from images and more_images, each paired with its title list, one sub
        // image with its own title, a single product id 900, and content holding category 3, price
        // 12.5 and a description.
        ProductPost post = new ProductPost(post(1, "{\"id\":[900],\"images\":[\"p1.jpg\"],\"more_images\":[\"p2.jpg\"],"
                + "\"product_title\":[\"Widget\"],\"more_product_title\":[\"Gadget\"],\"sub_images\":[\"s1.jpg\"],"
                + "\"sub_images_title\":[\"Side\"],\"content\":{\"descr\":\"Nice\",\"category_id\":3,\"price\":12.5}}"));
        assertEquals("Demo & Co", post.getCompany().getCompanyName());
        // With no member id, the link is built from new_company_id 57, and date_modified is
        // appended as the query.
        assertEquals("https://www.listing-portal.example/images/portfolio2/57-tm57.png?1700000000", post.getLOGO_LINK());
        // Three entries: p1 and p2 from the main lists, then s1 from sub_images, which comes last.
        assertEquals(3, post.getAllImageList().size());
        assertEquals("https://www.listing-portal.example/attachments/productsub/57/s1.jpg", post.getAllImageList().get(2).getImageUrl());
        assertEquals("Side", post.getAllImageList().get(2).getImageTitle());
        // images without an id of their own share the first product's page
        assertEquals("https://m.listing-portal.example/en/company/57/product/3/900/index.html", post.getAllImageList().get(1).getWebUrl());
        // no per-product price or description: the content's stand in
        assertEquals(Arrays.asList(12.5), post.getTotalProductPrices());
        assertEquals(Arrays.asList("Nice"), post.getTotalProductDescription());
    }

    @Test
    public void memberLogoAndServiceKinds() throws JSONException {
        // The images field is a single string rather than an array, and member_company_id is set
        // to a non-zero value.
        JSONObject member = post(4, "{\"id\":[17],\"images\":\"svc.jpg\",\"content\":{\"title\":\"Repairs\"}}");
        member.put("member_company_id", 88);
        ServicePost single = new ServicePost(member);
        // A non-zero member id replaces the company logo with the member's own, and the link has
        // no date query.
        assertEquals("https://www.listing-portal.example/images/portfolio2/88-logo.png", single.getLOGO_LINK());
        // The single image string still gives one entry.
        assertEquals(1, single.getAllImageList().size());

        // Here the images array holds service names, and they are returned in order.
        ServicePost multi = new ServicePost(post(4, "{\"id\":[18],\"images\":[\"Cleaning\",\"Painting\"],\"content\":{}}"));
        assertEquals(Arrays.asList("Cleaning", "Painting"), multi.getImagesList());
        ServicePost none = new ServicePost(post(4, "{\"id\":[19],\"images\":[],\"content\":{}}"));
        // An empty images array gives no entries.
        assertEquals(0, none.getAllImageList().size());
    }
}
