/*
 * Resolves the display text for a validation code, preferring a localized resource string and
 * falling back to the code's own error description.
 */
package com.lorbevia.vouchermanagement.ui.i18n;

import com.lorbevia.platform.ui.plugins.rest.service.localization.LocalizationUtils;
import com.lorbevia.vouchermanagement.api.validators.ValidationCode;

import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NLSUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(NLSUtils.class);

    public static String getLocalizedMessage(ValidationCode code) {
        BigInteger resourceId = code.getResourceId();
        // A zero id marks a code with no resource entry, so it is logged at info level and its
        // built-in description is returned instead of a lookup.
        if (resourceId.equals(BigInteger.ZERO)) {
            LOGGER.info("Localized message for ValidationCode {} not found. Returning default", code.name());
            return code.getErrorDescription();
        }
        return LocalizationUtils.getLocalizedString(resourceId, new String[0]);
    }
}
