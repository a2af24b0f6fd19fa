/*
 * Validates a new number range, given as an optional prefix, a first number and an optional last
 * number. process first checks the bounds locally: the first number must be positive, the last
 * must be positive when present, and the last must not be below the first. It then runs one query
 * that looks for any existing range with the same prefix whose span overlaps the new one, and
 * throws if it finds one. A null last number is treated as an open upper end, both for the new
 * range and for stored ones.
 */
package com.lorbevia.vouchermanagement.ui.action.validation;

import com.lorbevia.billingaiprovider.ui.rest.service.util.RequestWrapper;
import com.lorbevia.cihm.app.logic.utils.exception.SFARuntimeException;
import com.lorbevia.cihm.app.logic.utils.exception.SfaErrorType;
import com.lorbevia.ejb.core.NCCoreInternals;
import com.lorbevia.framework.jdbc.JDBCTemplates;
import com.lorbevia.framework.jdbc.JDBCTypeConverters;
import com.lorbevia.framework.jdbc.oracle.JDBCType;
import com.lorbevia.platform.ui.plugins.rest.service.actions.ActionExecutor;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.vouchermanagement.api.validators.ValidationCode;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoNumberRange;
import com.lorbevia.vouchermanagement.ui.i18n.NLSUtils;

import java.math.BigInteger;
import java.util.List;

public class CreateNumberRangeValidation implements ActionExecutor {
    /**
     * Prefixes match when both are null or equal. Closed ranges [a,b] and [c,d] overlap when
     * least(b,d) >= greatest(a,c): existing 100–200 against new 150–300 gives 200 >= 150, a match,
     * while new 201–300 gives 200 >= 201, no match. The other branches cover open ends: a stored
     * open range starting at or below the new last, both ranges open, or the new range open with a
     * stored last at or above the new first.
     */
    private static final String SELECT_INTERSECT_SQL = "select obj.object_id value from nc_objects obj \n" +
            " left join nc_params first \n" +
            " on obj.object_id=first.object_id and first.attr_id=9138713037713419206 \n " +
            " left join nc_params last \n" +
            " on obj.object_id=last.object_id and last.attr_id=9138713037713419208 \n " +
            " left join nc_params prefix \n" +
            " on obj.object_id=prefix.object_id and prefix.attr_id=9138713037713419201 \n" +
            " where obj.object_type_id = 9138713037713419147 \n" +
            " and ((prefix.value is null and ? is null) \n" +
            "   or (prefix.value = ?)) and \n " +
            " ((least(to_number(last.value), to_number(?)) >= greatest(to_number(first.value), to_number(?))) \n " +
            " or (last.value is null and to_number(first.value)<= to_number(?)) or \n " +
            " (last.value is null and ? is null) \n " +
            " or (? is null and  to_number(last.value)>=to_number(?)) \n " +
            " ) and rownum <= 1";

    @Override
    public void process(GenericRequest request, GenericResponse response) throws Exception {
        RequestWrapper requestWrapper = new RequestWrapper(request);
        String prefix = requestWrapper.getStringValue(NcdoNumberRange.NR_PREFIX_ATTR);
        BigInteger first = requestWrapper.getNumberValue(NcdoNumberRange.NR_FIRST_NUMBER_ATTR);
        BigInteger last = requestWrapper.getNumberValue(NcdoNumberRange.NR_LAST_NUMBER_ATTR);

        // signum() != 1 rejects both zero and negatives, so the first number must be at least 1.
        if (first.signum() != 1) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkFirstNumberRange));
        }
        if (last != null && last.signum() != 1) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkLastNumberRange));
        }
        // Equal first and last numbers pass, which allows a range of a single number.
        if (last != null && first.compareTo(last) > 0) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkLastNumberNotLessFirstNumber));
        }

        JDBCTemplates jdbc = NCCoreInternals.jdbcInstance();
        // Binds the eight placeholders in their order in the SQL text: prefix twice, then last,
        // first, last, last, last, first; changing the query means reordering this array to match.
        Object[][] params = new Object[][]{{JDBCType.STRING, prefix}, {JDBCType.STRING, prefix},
                {JDBCType.NUMBER, last}, {JDBCType.NUMBER, first}, {JDBCType.NUMBER, last}, {JDBCType.NUMBER, last},
                {JDBCType.NUMBER, last}, {JDBCType.NUMBER, first}};
        List<BigInteger> numberRanges = jdbc.selectForList(SELECT_INTERSECT_SQL, JDBCTypeConverters.NUMBER_CONVERTER, params);
        // Any returned id means a same-prefix range already overlaps the new one.
        if (numberRanges != null && !numberRanges.isEmpty()) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkNumberRangePrefix));
        }
    }
}
