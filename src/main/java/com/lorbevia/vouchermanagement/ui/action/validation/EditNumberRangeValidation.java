/*
 * Checks an edit of a number range before it is saved, and refuses it by throwing
 * SFARuntimeException at the first rule that fails. It reads the submitted prefix, first number
 * and last number from the request, then loads the range's stored first number and current number
 * through the shared JDBCTemplates. The checks run in a fixed order: both stored values must
 * exist, and no batch in the state checked by BATCHES_ON_GENERATING_SQL may reference the range.
 * If vouchers already exist, the prefix and first number must stay the same. The new limits are
 * then checked for sign, for order and against the current number, and a last query rejects any
 * overlap with another range that has the same prefix.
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
import com.lorbevia.vouchermanagement.ui.utils.ActionUtils;

import java.math.BigInteger;
import java.util.List;
import java.util.Objects;

public class EditNumberRangeValidation implements ActionExecutor {

    /**
     * Selects objects that reference the range (the one placeholder) and carry the given list
     * value on the given attribute. Any row blocks the edit.
     */
    private final String BATCHES_ON_GENERATING_SQL = "select object_id from nc_params where object_id in" +
            " (  select object_id from nc_references where reference = ?) and attr_id = 9137892720913160459 and list_value_id = 9138064934413204167";
    /**
     * Unites two sets of child objects. The first set has parents that reference the range
     * directly through one reference attribute. The second has parents reached from objects that
     * reference the range through another attribute, leaving out parents that also hold the first
     * attribute. The range id is bound once for each branch.
     */
    public static final String EXIST_GENERATED_VOUCHERS_SQL =
            "select object_id from ( select object_id  from nc_objects where parent_id in (select object_id from nc_references nr where nr.reference=? and nr.attr_id=9138774387213443191) "
                    +
                    "union select object_id  from nc_objects where parent_id in (select object_id from nc_references btch where reference in( select object_id from nc_references nr where nr.attr_id=9138773310313441721 and nr.reference=?) and attr_id=9137892720913160435 and object_id not in (select object_id from nc_references where attr_id=9138774387213443191)) "
                    +
                    ")";

    /**
     * Returns at most one id of another object of the same type (the first placeholder excludes
     * the edited range). Prefixes must match, and two null prefixes also match. An overlap is
     * found in four cases: both spans are closed and least(last) >= greatest(first); the stored
     * span is open and its first <= new last; both spans are open; or the new span is open and the
     * stored last >= new first. Example: stored 100–200 against new 150–300 gives 200 >= 150, an
     * overlap; new 201–300 gives 200 >= 201, no overlap.
     */
    private final String NEW_LIMITS_INTERSECT_SQL = "select obj.object_id value from nc_objects obj\n" +
            " left join nc_params first\n" +
            " on obj.object_id=first.object_id and first.attr_id=9138713037713419206\n" +
            "  left join nc_params last\n" +
            " on obj.object_id=last.object_id and last.attr_id=9138713037713419208\n" +
            "  left join nc_params prefix\n" +
            " on obj.object_id=prefix.object_id and prefix.attr_id=9138713037713419201\n" +
            " where obj.object_type_id = 9138713037713419147\n" +
            " and (obj.object_id != ?)\n" +
            " and ((prefix.value is null and ? is null)\n" +
            "   or (prefix.value = ?)) and\n" +
            "  ((least(to_number(last.value), to_number(?)) >= greatest(to_number(first.value), to_number(?)))\n" +
            "  or (last.value is null and to_number(first.value)<= to_number(?)) or\n" +
            "  (last.value is null and ? is null)\n" +
            "  or (? is null and  to_number(last.value)>=to_number(?))\n" +
            "  ) and rownum <= 1";

    /**
     * Returns no row when the range has no stored prefix.
     */
    private final String CURRENT_PREFIX_SQL = "select value from nc_params where object_id = ? and attr_id = 9138713037713419201";

    private final String CURRENT_PARAMS_SQL = "select value from nc_params where object_id = ? and (attr_id = 9138774776713443894 or attr_id = 9138713037713419206) order by attr_id";

    @Override
    public void process(GenericRequest genericRequest, GenericResponse response) throws Exception {
        // The id is parsed with new BigInteger for each query, so an id that is not a number fails
        // with NumberFormatException.
        String numberRangeId = ActionUtils.toObjectId(genericRequest.getObjectPK());
        RequestWrapper requestWrapper = new RequestWrapper(genericRequest);
        String newPrefix = requestWrapper.getStringValue(NcdoNumberRange.NR_PREFIX_ATTR);
        BigInteger newFirst = requestWrapper.getNumberValue(NcdoNumberRange.NR_FIRST_NUMBER_ATTR);
        // newLast may be null. Every later check on it is guarded, and the overlap query treats
        // null as an open-ended range.
        BigInteger newLast = requestWrapper.getNumberValue(NcdoNumberRange.NR_LAST_NUMBER_ATTR);

        JDBCTemplates jdbc = NCCoreInternals.jdbcInstance();
        // One bind array, shared by the stored-values, batch and prefix queries.
        Object[][] idParam = new Object[][]{{JDBCType.NUMBER, new BigInteger(numberRangeId)}};
        // Both values are read by position in attribute id order: index 0, the first number, goes to
        // oldFirst and index 1, the current number, to curUsed.
        List<String> curParams = jdbc.selectForList(CURRENT_PARAMS_SQL,
                JDBCTypeConverters.TO_STRING_CONVERTER,
                idParam);
        BigInteger oldFirst;
        BigInteger curUsed;
        // Fewer than two rows means one stored value is missing, and the edit is refused with a
        // general message instead of an index error.
        try {
            oldFirst = new BigInteger(curParams.get(0));
            curUsed = new BigInteger(curParams.get(1));
        } catch (IndexOutOfBoundsException e) {
            throw new SFARuntimeException("Number Range is not valid, please contact tech support");
        }

        List<BigInteger> batches = jdbc.selectForList(BATCHES_ON_GENERATING_SQL,
                JDBCTypeConverters.NUMBER_CONVERTER,
                idParam
        );
        // A null result and an empty result both mean no blocking batch.
        if (batches != null && !batches.isEmpty()) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkGeneratingForNumberRange));
        }

        List<BigInteger> vouchers = jdbc.selectForList(EXIST_GENERATED_VOUCHERS_SQL,
                JDBCTypeConverters.NUMBER_CONVERTER,
                new Object[][]{{JDBCType.NUMBER, new BigInteger(numberRangeId)},
                        {JDBCType.NUMBER, new BigInteger(numberRangeId)}});
        // The prefix and first number are locked only once vouchers exist. Until then both may
        // change freely.
        if (vouchers != null && !vouchers.isEmpty()) {
            List<String> oldPrefix = jdbc.selectForList(CURRENT_PREFIX_SQL,
                    JDBCTypeConverters.TO_STRING_CONVERTER, idParam);
            // No stored prefix row counts as a null prefix; Objects.equals treats a null prefix on both
            // sides as unchanged.
            if (!Objects.equals(oldPrefix.isEmpty() ? null : oldPrefix.get(0), newPrefix)) {
                throw new SFARuntimeException(SfaErrorType.OTHERS,
                        "You may not change prefix for this Number Range because vouchers with this prefix already generated");
            }
            if (!oldFirst.equals(newFirst)) {
                throw new SFARuntimeException(SfaErrorType.OTHERS,
                        "You may not change First Number, because Vouchers for this Number Range already exists in the system");
            }
        }

        // Bound in the order of the placeholders in NEW_LIMITS_INTERSECT_SQL
        Object[][] newParams = new Object[][]{{JDBCType.NUMBER, new BigInteger(numberRangeId)}, {JDBCType.STRING, newPrefix}, {JDBCType.STRING, newPrefix},
                {JDBCType.NUMBER, newLast}, {JDBCType.NUMBER, newFirst},
                {JDBCType.NUMBER, newLast}, {JDBCType.NUMBER, newLast},
                {JDBCType.NUMBER, newLast}, {JDBCType.NUMBER, newFirst}};

        // The first number must be strictly positive, so 0 (signum 0) and negative values are
        // rejected.
        if (newFirst.signum() != 1) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkFirstNumberRange));
        }
        // The last number is optional, but when it is given it must also be positive.
        if (newLast != null && newLast.signum() != 1) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkLastNumberRange));
        }
        // First 500 with last 400 gives compareTo > 0 and is rejected. Equal values pass, so a
        // range of a single number is allowed.
        if (newLast != null && newFirst.compareTo(newLast) > 0) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkLastNumberNotLessFirstNumber));
        }
        // The last number cannot fall below the stored current number. With curUsed 250, a last of
        // 200 is rejected and a last of 250 is accepted.
        if (newLast != null && newLast.compareTo(curUsed) < 0) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkChangeLastNumber));
        }
        // Runs only after all in-memory limit checks have passed.
        List<BigInteger> intersected = jdbc.selectForList(NEW_LIMITS_INTERSECT_SQL,
                JDBCTypeConverters.NUMBER_CONVERTER,
                newParams);
        // A returned id means another range with the same prefix overlaps the new limits.
        if (intersected != null && !intersected.isEmpty()) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkNumberRangePrefix));
        }
    }
}
