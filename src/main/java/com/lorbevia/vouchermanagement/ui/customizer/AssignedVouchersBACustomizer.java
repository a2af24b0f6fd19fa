/*
 * Builds a single-selection list of the billing accounts that belong to the customer of the
 * voucher being viewed. customizeInternal logs the request parameters, then runs
 * fillBillingAccountForVoucherHolder in the voucher-management persistence context. That method
 * loads the voucher by the context's object id and selects account ids with direct SQL, bound to
 * the voucher's customer id. It then turns each id into a reference value that carries the
 * account's name.
 */
package com.lorbevia.vouchermanagement.ui.customizer;

import com.lorbevia.billingaiprovider.ui.rest.service.util.ReferenceValueUtil;
import com.lorbevia.ejb.core.NCCoreInternals;
import com.lorbevia.framework.jdbc.JDBCTemplates;
import com.lorbevia.framework.jdbc.JDBCTypeConverters;
import com.lorbevia.framework.jdbc.oracle.JDBCType;
import com.lorbevia.jsp.dashboard.widgets.rest.transport.MetaFieldHelperContext;
import com.lorbevia.platform.ui.plugins.gwt.common.shared.transport.MetaField;
import com.lorbevia.platform.ui.plugins.gwt.common.shared.transport.presenter.ListBoxPresenterConfig;
import com.lorbevia.platform.ui.plugins.gwt.common.shared.transport.presenter.PresenterConfig;
import com.lorbevia.vouchermanagement.api.entities.Voucher;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucher;
import com.lorbevia.vouchermanagement.utils.ncdo.BaseEntity;
import com.lorbevia.vouchermanagement.utils.ncdo.PCAction;
import com.lorbevia.vouchermanagement.utils.ncdo.PCFacade;

import java.math.BigInteger;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AssignedVouchersBACustomizer extends AbstractPresenterCustomizer {

    private static final Logger LOGGER = LoggerFactory.getLogger(AssignedVouchersBACustomizer.class);

    /**
     * Billing accounts of a customer.
     */
    private static final String BILLING_ACCOUNT_FOR_CUSTOMER_QUERY =
            "select object_id, name value from nc_objects where parent_id = ? and object_type_id in " +
                    "(9135697671913322790 /* Postpaid Billing Account */," +
                    "9135697671913322818 /* Prepaid Billing Account  */)";

    /**
     * Client-side presenter class name set on each config this class builds.
     */
    public static final String DEFAULT_PRESENTER_CLASS = "com.lorbevia.platform.ui.plugins.gwt.common.client." +
            "fields.presenter.impl.SingleListPresenter";

    @Override
    protected PresenterConfig customizeInternal(MetaFieldHelperContext context, MetaField field) throws Exception {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Start AssignedVouchersBACustomizer with parameters: {}", context.getRequestParams());
        }
        // This is the voucher-management PCFacade, a different class from the one
        // AbstractPresenterCustomizer imports; any exception it lets through reaches the base
        // class's handler.
        return PCFacade.getInstance().<PresenterConfig, Exception>doInPersistenceContext(
                new PCAction<PresenterConfig, Exception>() {
                    @Override
                    public PresenterConfig executeAction() throws Exception {
                        return fillBillingAccountForVoucherHolder(context, field);
                    }
                });
    }

    /**
     * Fill billing account of voucher holder.
     *
     * @param context presenter config context.
     * @param field meta field.
     * @return presenter config.
     * @throws Exception in case of errors.
     */
    private PresenterConfig fillBillingAccountForVoucherHolder(MetaFieldHelperContext context,
            MetaField field) throws Exception {
        BigInteger voucherId = context.getObjectId();
        Voucher voucher = new NcdoVoucher(voucherId);

        JDBCTemplates jdbc = NCCoreInternals.jdbcInstance();
        // One row per placeholder: its JDBC type and the customer id it binds.
        Object[][] params = new Object[][] {{JDBCType.NUMBER, voucher.getCustomer().getId()}};

        List<BigInteger> objectsId = jdbc.selectForList(BILLING_ACCOUNT_FOR_CUSTOMER_QUERY,
                JDBCTypeConverters.NUMBER_CONVERTER, params);

        ListBoxPresenterConfig presenterConfig = new ListBoxPresenterConfig();
        presenterConfig.setPresenterClass(AssignedVouchersBACustomizer.DEFAULT_PRESENTER_CLASS);
        // Marks the list as holding references, which matches the reference values added below.
        presenterConfig.setReferenceList(true);
        for (BigInteger id : objectsId) {
            // Each id is loaded as a BaseEntity only to read its display name, so there is one
            // entity read per account; an empty query result gives an empty list.
            BaseEntity entity = new BaseEntity(id);
            presenterConfig.addListValue(ReferenceValueUtil.getReferenceValue(entity.getId(), entity.getName()));
        }

        return presenterConfig;
    }

}
