/*
 * Checks three pieces of the voucher UI against real rows built through Fixtures: the object name
 * a dashboard sheet shows for a batch or voucher key, the breadcrumb items
 * PlainTableObjectViewItemsMaker adds, and the removal of top toolbars. The title helper builds
 * the request parameters a dashboard page receives, an id and a Base64-encoded key, and reads the
 * name back from the page design after init. The breadcrumb test calls makeItems twice and passes
 * the parent returned by the first call to the second, so both items land in one PathBuilder in
 * that order.
 */
package com.lorbevia.vouchermanagement;

import com.lorbevia.ejb.core.NCObject;
import com.lorbevia.jsp.ModernDesign;
import com.lorbevia.jsp.PageBase;
import com.lorbevia.jsp.path.PathBuilder;
import com.lorbevia.platform.ui.plugins.gwt.common.shared.transport.Toolbar;
import com.lorbevia.vouchermanagement.ui.dashboard.PlainTableObjectPKDashboardSheet;
import com.lorbevia.vouchermanagement.ui.path.PlainTableObjectViewItemsMaker;
import com.lorbevia.vouchermanagement.ui.rest.config.EmptyTopToolbarModifier;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

import static com.lorbevia.vouchermanagement.Fixtures.*;
import static org.junit.Assert.*;

/** The pages of batches and vouchers: the dashboard's title, the breadcrumb and the toolbars. */
public class PageTest {
    /**
     * Object type used both to create the voucher row and inside the voucher's key string, so the
     * title check only works while the two agree.
     */
    private static final BigInteger VOUCHER_OT = new BigInteger("9139379795713353919");

    /**
     * Returns the object name the dashboard sheet gives the page for a view id and key; the key is
     * Base64-encoded from the platform default charset, the page base is set before init runs, and
     * the cast fails the test if the design is not a ModernDesign.
     */
    private static String title(Object viewId, String key) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("id", viewId.toString());
        params.put("object_pk", Base64.getEncoder().encodeToString(key.getBytes()));
        PlainTableObjectPKDashboardSheet sheet = new PlainTableObjectPKDashboardSheet();
        sheet.setPageBase(new PageBase(params));
        sheet.init();
        return ((ModernDesign) sheet.getPageBase().getPageDesign()).getObjectName();
    }

    @Test
    public void dashboardIsTitledWithTheBatchOrVoucherOfTheKey() throws Exception {
        // Batch and voucher share one unique number, so each expected title can only match the
        // rows made in this run.
        String number = uniquePrefix();
        BigInteger batch = batch(number, 1, generationSpec(null, 6, 6), voucherSpec(), numberRange(uniquePrefix(), 1, 9L));
        BigInteger voucher = create(VOUCHER_OT, batch, "Voucher " + number);
        // The view object id decides whether the same key form is read as a batch or a voucher;
        // only the content part carries the row id.
        assertEquals("Batch " + number, title(PlainTableObjectPKDashboardSheet.BATCH_VIEW_OBJECT_ID,
                "java.math.BigInteger:{mot:9139389049213358301;mas:1;content:" + batch + "}"));
        assertEquals("Voucher " + number, title(PlainTableObjectPKDashboardSheet.VOUCHER_VIEW_OBJECT_ID,
                "java.math.BigInteger:{mot:" + VOUCHER_OT + ";mas:1;content:" + voucher + "}"));
    }

    @Test
    public void breadcrumbCarriesTheTableKeysOnToTheParent() throws Exception {
        BigInteger batch = batch(numberRange(uniquePrefix(), 1, 9L));
        BigInteger voucher = create(VOUCHER_OT, batch, "Voucher");
        // The request gives the voucher's key plus the parent's id and key; the expected URLs show
        // parent_id and parent_pk_id appended to both items unchanged.
        MockHttpServletRequest http = new MockHttpServletRequest();
        http.setParameter("object_pk", "voucherKey");
        http.setParameter("parent_id", batch.toString());
        http.setParameter("parent_pk_id", "batchKey");
        MockPageContext page = new MockPageContext(new MockServletContext(), http);
        PathBuilder path = new PathBuilder();
        PlainTableObjectViewItemsMaker maker = new PlainTableObjectViewItemsMaker();
        // The first call adds the voucher's item and returns its parent; the second call adds the
        // parent's item, whose object_pk comes from parent_pk_id.
        NCObject parent = maker.makeItems(path, new NCObject(voucher), page, null);
        maker.makeItems(path, parent, page, null);
        String params = "&parent_id=" + batch + "&parent_pk_id=batchKey";
        assertEquals(Arrays.asList("Batch: Voucher -> /ncobject.jsp?id=" + voucher + "&object_pk=voucherKey" + params,
                "Batch: " + parent.getName() + " -> /ncobject.jsp?id=" + batch + "&object_pk=batchKey" + params),
                path.getItems());
    }

    @Test
    public void topToolbarsAreRemoved() {
        Toolbar bottom = new Toolbar("actions", Toolbar.Position.BOTTOM);
        // The list is copied into an ArrayList because the modifier changes the passed list
        // itself, which a fixed-size Arrays.asList would not allow.
        List<Toolbar> toolbars = new ArrayList<>(Arrays.asList(new Toolbar("top", Toolbar.Position.TOP), bottom));
        new EmptyTopToolbarModifier().modifyToolbars(toolbars, Collections.emptyList());
        // Only the bottom toolbar may remain, and it must be the same instance.
        assertEquals(Collections.singletonList(bottom), toolbars);
    }
}
