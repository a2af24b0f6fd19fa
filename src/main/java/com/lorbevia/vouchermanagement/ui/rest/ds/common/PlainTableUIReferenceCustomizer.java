/*
 * Builds link URLs for rows in the plain table and search data sources. customizeUrl decides per
 * key whether to use the default link or a custom /ncobject.jsp URL. The custom URL is built from
 * the key's split parts plus a parent id and, when the voucher row names a batch, an encoded batch
 * PK. The parent id comes from the request given through setRequestParams, so that call must come
 * before any URL is built.
 */
package com.lorbevia.vouchermanagement.ui.rest.ds.common;

import com.google.common.collect.Iterables;
import com.lorbevia.ejb.core.NCCoreInternals;
import com.lorbevia.framework.jdbc.JDBCTemplates;
import com.lorbevia.framework.jdbc.ResultSetHandler;
import com.lorbevia.framework.jdbc.oracle.JDBCType;
import com.lorbevia.platform.persistence.pk.NCPrimaryKey;
import com.lorbevia.platform.persistence.pk.PKBuilder;
import com.lorbevia.platform.persistence.pk.PrimaryKey;
import com.lorbevia.platform.persistence.pk.converters.PrimaryKeysConverter;
import com.lorbevia.platform.persistence.pk.obfuscators.Obfuscator;
import com.lorbevia.platform.ui.plugins.rest.service.datasources.UIReferenceCustomizer;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucherBatch;
import com.lorbevia.vouchermanagement.ui.utils.PlainTableObjectPKUtils;

import java.math.BigInteger;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.ejb.ObjectNotFoundException;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlainTableUIReferenceCustomizer extends UIReferenceCustomizer {

	private static final Logger LOGGER = LoggerFactory.getLogger(PlainTableUIReferenceCustomizer.class);

	/**
	 * Set by the data sources before each fetch; getUrlParam and getParentId use it without a null
	 * check.
	 */
	protected GenericRequest request;

	@Override
	public String customizeUrl(PrimaryKey objectPK) {
		try {
			// On lookup failures the error is logged and null is returned, so the caller receives
			// null rather than an exception.
			return PlainTableObjectPKUtils.isRequiredCustomization(objectPK) ?
					specificCustomizeUrl(objectPK) : super.customizeUrl(objectPK);
		} catch (ObjectNotFoundException e) {
			LOGGER.error(e.getMessage(), e);
		} catch (RemoteException e) {
			LOGGER.error(e.getMessage(), e);
		}
		return null;
	}

	protected String specificCustomizeUrl(PrimaryKey objectPK) throws ObjectNotFoundException, RemoteException {
		StringBuilder url = new StringBuilder();
		url.append("/ncobject.jsp?");

		for (Map.Entry<String, String> entry : PlainTableObjectPKUtils.splitObjectPK(objectPK).entrySet()) {
			url.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
		}

		ResultSetHandler<BigInteger> resultSetHandler = new ResultSetHandler<BigInteger>() {
			@Override
			public BigInteger onResultSet(ResultSet resultSet) throws SQLException {
				// Only the first row is read; a voucher id with no row yields null, and the link
				// then gets parent_id alone.
				if (resultSet.next()) {
					return new BigInteger(resultSet.getString("BATCH_ID"));
				}
				return null;
			}
		};
		JDBCTemplates jdbc = NCCoreInternals.jdbcInstance();
		// The cast assumes the key is an NCPrimaryKey; its object id is looked up as a voucher id.
		BigInteger objectId = ((NCPrimaryKey)objectPK).getObjectId();
		BigInteger plainId = jdbc.executeSelect("select BATCH_ID from vm_voucher where id = ?",
				new Object[][] { { JDBCType.NUMBER, objectId } }, resultSetHandler);
		if (plainId != null) {
			NCPrimaryKey ncPrimaryKey = new NCPrimaryKey(plainId, NcdoVoucherBatch.BATCH_OT, BigInteger.ONE);
			url.append("parent_id").append("=").append(getParentId()).append("&");
			url.append("parent_pk_id").append("=").append(Obfuscator.base64().obfuscate(ncPrimaryKey.toString())).append("&");
		}else {
			url.append("parent_id").append("=").append(getParentId()).append("&");
		}

		// Every pair already ends in &, so subclass additions start after a separator, and the
		// final URL keeps a trailing &.
		appendCustomParameters(url);
		return url.toString();
	}

	public void setRequestParams(GenericRequest request) {
		this.request = request;
	}

	/**
	 * Returns only the first value of the parameter, or null when the map or the value list is
	 * missing or empty.
	 */
	protected String getUrlParam(String key) {
		Map<String, List<String>> urlParams = request.getRequestParam("urlParams");
		if (urlParams != null && !urlParams.isEmpty()) {
			List<String> values = urlParams.get(key);
			if (values != null && !values.isEmpty()) {
				return Iterables.getFirst(values, null);
			}
		}
		return null;
	}

	protected void appendCustomParameters(StringBuilder url) {
		// do nothing
	}

	/**
	 * Sources are tried in order: id, then object, then the request PK. A blank but non-null id
	 * skips object and goes straight to the PK fallback, and a request with no PK gives null.
	 */
	private String getParentId() {
		String parentIdValue = getUrlParam("id");
		if (parentIdValue == null) {
			parentIdValue = getUrlParam("object");
		}

		// fall back to the object id of the requested PK
		if (StringUtils.isBlank(parentIdValue)) {
			String pk = request.getObjectPK();
			PrimaryKey primaryKey = pk != null ? new PKBuilder().deserialize(pk) : null;
			BigInteger objectId = primaryKey != null ? PrimaryKeysConverter.getInstance().convert(primaryKey).getObjectId() : null;
			parentIdValue = objectId != null ? objectId.toString() : null;
		}
		return parentIdValue;
	}
}
