/*
 * Drives the REST loader's data sources through Fixtures.fetch and checks the rows, names and
 * links they give back against keys built here. A key is the string form of an NCPrimaryKey, and
 * links carry it Base64-encoded, with object_pk also URL-encoded. Each test builds its own batch
 * with unique prefixes, so objects from other tests in the shared database do not add rows. onPage
 * stands in for the page's URL, putting the view id into the urlParams request parameter.
 */
package com.lorbevia.vouchermanagement;

import com.lorbevia.platform.persistence.pk.NCPrimaryKey;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.TableCtrlRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.TableCtrlResponse;
import com.lorbevia.vouchermanagement.ui.utils.ActionUtils;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import static com.lorbevia.vouchermanagement.Fixtures.*;
import static com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucherBatch.*;
import static org.junit.Assert.*;

/** The table, search and form data sources of the REST loader, their links and the keys they carry. */
public class DataSourceTest {
    /**
     * View id sent as the page's id URL parameter; batch table links are expected to carry it back
     * as parent_id, and search results for a batch link to it as id.
     */
    private static final String BATCH_VIEW = "9139379544813353706";

    /**
     * The third part is always BigInteger.ONE; the expected links only match if the data sources
     * build their keys from the same three parts.
     */
    private static String key(BigInteger id, BigInteger type) {
        return new NCPrimaryKey(id, type, BigInteger.ONE).toString();
    }

    /**
     * Uses the platform default charset; Base64 output can hold '+', '/' and '=', which is why
     * object_pk is URL-encoded where it is compared while parent_pk_id is not.
     */
    private static String base64(String key) {
        return Base64.getEncoder().encodeToString(key.getBytes());
    }

    private static List<String> linkParams(TableCtrlResponse.Row row) {
        // Cuts the prefix by its length without checking it, so a link must begin with
        // "/ncobject.jsp?"; splitting on '&' lets the parameters be compared apart from their
        // order.
        return Arrays.asList(row.getLink().substring("/ncobject.jsp?".length()).split("&"));
    }

    /** The request with the URL parameters of the view's page. */
    private static <Q extends GenericRequest> Q onPage(Q request, String viewId) {
        // Parameter name to its list of values, the shape the data sources read urlParams in.
        HashMap<String, ArrayList<String>> url = new HashMap<>();
        url.put("id", new ArrayList<>(Arrays.asList(viewId)));
        request.setRequestParam("urlParams", url);
        return request;
    }

    @Test
    public void batchTableLinksItsVouchersToTheVoucherView() throws Exception {
        // The new batch has no voucher but the one added below, which is why exactly one row is
        // expected.
        BigInteger batch = batch(numberRange(uniquePrefix(), 1, 100L));
        String voucherKey = key(voucher(batch), new BigInteger("9139379795713353919"));
        TableCtrlRequest request = onPage(new TableCtrlRequest(), BATCH_VIEW);
        // The batch key is the table's object, so the data source lists the vouchers under that
        // batch.
        request.getObjectPKs().add(key(batch, BATCH_OT));
        List<TableCtrlResponse.Row> rows = fetch("VomsPlainTableCtrlFetchPlanDS", request, new TableCtrlResponse()).getRows();
        assertEquals(1, rows.size());
        // Compared as sets, so the order of the link parameters does not matter.
        assertEquals(new HashSet<>(Arrays.asList("id=9139389049213358320",
                "object_pk=" + URLEncoder.encode(base64(voucherKey), "UTF-8"), "parent_id=" + BATCH_VIEW,
                "parent_pk_id=" + base64(key(batch, BATCH_OT)))), new HashSet<>(linkParams(rows.get(0))));
    }

    @Test
    public void searchFindsObjectsByName() throws Exception {
        String number = uniquePrefix();
        BigInteger batch = batch(number, 1, generationSpec(null, 6, 6), voucherSpec(), numberRange(uniquePrefix(), 1, 9L));
        TableCtrlRequest request = new TableCtrlRequest();
        // The query is lowercased while the name is "Batch " + number, so the search must match
        // without regard to case.
        request.setRequestParam("query", "batch " + number.toLowerCase());
        List<TableCtrlResponse.Row> rows = fetch("PlainSearchResultsDS", request, new TableCtrlResponse()).getRows();
        assertEquals(1, rows.size());
        assertEquals("Batch " + number, rows.get(0).getName());
        // containsAll allows a search link to carry further parameters.
        assertTrue(linkParams(rows.get(0)).containsAll(Arrays.asList("id=" + BATCH_VIEW,
                "object_pk=" + URLEncoder.encode(base64(key(batch, BATCH_OT)), "UTF-8"))));
    }

    @Test
    public void formShowsTheObjectWithItsReferenceLinks() throws Exception {
        String number = uniquePrefix();
        BigInteger spec = generationSpec(null, 6, 6);
        BigInteger batch = batch(number, 1, spec, voucherSpec(), numberRange(uniquePrefix(), 1, 9L));
        GenericResponse form = fetch("VomsPlainTableParCtrlFetchPlanDS", onPage(request(key(batch, BATCH_OT)), BATCH_VIEW),
                new GenericResponse());
        assertEquals("Batch " + number, form.getObjectName());
        assertEquals(number, form.getField(BATCH_NUMBER_ATTR.toString()).getSingleValue());
        // A reference field links by the bare object id, not by a Base64 key.
        assertEquals("/ncobject.jsp?id=" + spec, form.getField(BATCH_GENERATION_SPEC_ATTR.toString()).getLink());
    }

    @Test
    public void actionUtilsReadsTheObjectIdOfAKeyOrABareId() {
        // The id is read out of a full key string, and a bare id comes back unchanged.
        assertEquals("123", ActionUtils.toObjectId(key(new BigInteger("123"), BATCH_OT)));
        assertEquals("123", ActionUtils.toObjectId("123"));
    }
}
