/*
 * Dashboard sheet that finds the viewed object from request parameters and sets its name on the
 * page design for batch and voucher views. init takes the view id from the id parameter, or from
 * object when id is absent, and builds a PrimaryKey from composeObjectPK. Inside a persistence
 * context it then loads a voucher batch or a voucher by that key. Any other view id leaves the
 * name unset. composeObjectPK passes the page parameters as a read-only map to
 * PlainTableObjectPKUtils and falls back to the superclass key when the result is blank.
 */
package com.lorbevia.vouchermanagement.ui.dashboard;

import com.lorbevia.cihm.app.logic.utils.exception.SFARuntimeException;
import com.lorbevia.jsp.ModernDesign;
import com.lorbevia.jsp.dashboard.pages.DashboardSheet;
import com.lorbevia.platform.persistence.pk.PKBuilder;
import com.lorbevia.platform.persistence.pk.PrimaryKey;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucher;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucherBatch;
import com.lorbevia.vouchermanagement.ui.utils.PlainTableObjectPKUtils;
import com.lorbevia.vouchermanagement.utils.ncdo.PCAction;
import com.lorbevia.vouchermanagement.utils.ncdo.PCFacade;

import java.math.BigInteger;
import java.util.HashMap;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Dashboard sheet for objects addressed by a plain table primary key.
 */
public class PlainTableObjectPKDashboardSheet extends DashboardSheet {

    public static final BigInteger BATCH_VIEW_OBJECT_ID = new BigInteger("9139379544813353706");

    public static final BigInteger VOUCHER_VIEW_OBJECT_ID = new BigInteger("9139389049213358320");

    @Override
    public void init() throws Exception {

        super.init();

        // The id parameter takes precedence; object is the fallback.
        final BigInteger viewObjectId = getPageBase().getIntegerParameter("id") == null ? getPageBase().getIntegerParameter("object") :
                getPageBase().getIntegerParameter("id");
        final ModernDesign pageDesign = (ModernDesign)getPageBase().getPageDesign();
        getPageBase().setPassParams("object|object_pk|parent_pk_id|parent_id");
        PrimaryKey pk = new PKBuilder().deserialize(composeObjectPK());

        try {
            PCFacade.getInstance().doInPersistenceContext(new PCAction<Object, Throwable>() {
                @Override
                public Object executeAction() throws Throwable {
                    if (viewObjectId.equals(BATCH_VIEW_OBJECT_ID)) {
                        pageDesign.setObjectName(new NcdoVoucherBatch(pk).getName());
                    } else if (viewObjectId.equals(VOUCHER_VIEW_OBJECT_ID)) {
                        pageDesign.setObjectName(new NcdoVoucher(pk).getName());
                    }
                    return null;
                }
            });
        } catch (Throwable throwable) {
            // Whatever the action throws, checked or not, is rethrown unchecked, because init may
            // only declare Exception and not Throwable.
            throw new SFARuntimeException(throwable);
        }

    }

    @Override
    protected String composeObjectPK() {
        // Only get reads the page parameters; the HashMap itself never receives entries, and the
        // unmodifiable wrapper blocks writes.
        String objectPK = PlainTableObjectPKUtils.composeObjectPK(MapUtils.unmodifiableMap(new HashMap<String, String>() {
            public String get(Object key) {
                return getPageBase().getParameter(String.valueOf(key));
            }
            public boolean isEmpty() {
                return getPageBase().getParameterNames().hasMoreElements();
            }
            public int size() {
                throw new UnsupportedOperationException("Size can be calculated");
            }
        }));

        return StringUtils.isNotBlank(objectPK)? objectPK: super.composeObjectPK();
    }

}
