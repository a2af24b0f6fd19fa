/*
 * Base for field presenter customizers that runs the subclass's customizeInternal inside a
 * persistence context. Any exception it throws is turned into an SFARuntimeException carrying a
 * formatted error message. Subclasses only build the presenter config, and customize is the entry
 * point reached through IPresenterConfigCustomizer.
 */
package com.lorbevia.vouchermanagement.ui.customizer;

import com.lorbevia.billingaiprovider.errorhandling.BaipException;
import com.lorbevia.billingaiprovider.errorhandling.ErrorHandler;
import com.lorbevia.billingaiprovider.utils.ncdo.PCAction;
import com.lorbevia.billingaiprovider.utils.ncdo.PCFacade;
import com.lorbevia.cihm.app.logic.utils.exception.SFARuntimeException;
import com.lorbevia.jsp.dashboard.widgets.rest.transport.IPresenterConfigCustomizer;
import com.lorbevia.jsp.dashboard.widgets.rest.transport.MetaFieldHelperContext;
import com.lorbevia.platform.ui.plugins.gwt.common.shared.transport.MetaField;
import com.lorbevia.platform.ui.plugins.gwt.common.shared.transport.presenter.PresenterConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractPresenterCustomizer implements IPresenterConfigCustomizer {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractPresenterCustomizer.class);

    @Override
    public PresenterConfig customize(final MetaFieldHelperContext metaFieldHelperContext, final MetaField field) {
        // The action's exception type is RuntimeException, so every checked exception from
        // customizeInternal has to be converted inside executeAction.
        return PCFacade.getInstance().<PresenterConfig, RuntimeException>doInPersistenceContext(
                new PCAction<PresenterConfig, RuntimeException>() {
                    @Override
                    public PresenterConfig executeAction() throws RuntimeException {
                        try {
                            return customizeInternal(metaFieldHelperContext, field);
                        } catch (BaipException e) {
                            // A BaipException already has its own error details, so it is only
                            // formatted and wrapped; it is not logged here.
                            throw new SFARuntimeException(ErrorHandler.getInstance().formatMessage(e), e);
                        } catch (Exception e) {
                            // Any other failure is logged with the field name and wrapped in a
                            // generic BaipException, so the caller still gets a formatted message;
                            // the original exception stays as the cause.
                            LOGGER.error("Error during preparing customizer for field: {}", field.getName(), e);
                            BaipException baipException =
                                    ErrorHandler.getInstance().createException("BAIP-05000", null, e);
                            throw new SFARuntimeException(ErrorHandler.getInstance().formatMessage(baipException),
                                    baipException);
                        }
                    }
                }
        );
    }

    /**
     * Customize field presenter config.
     *
     * @param metaFieldHelperContext field presenter context.
     * @param field meta field.
     * @return presenter config.
     * @throws Exception in case of errors.
     */
    protected abstract PresenterConfig customizeInternal(MetaFieldHelperContext metaFieldHelperContext, MetaField field)
            throws Exception;
}
