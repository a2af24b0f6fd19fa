/*
 * Registers data-source beans for the voucher UI under string ids and builds a new instance on
 * request. It contributes no REST classes or singletons of its own. The lookup table is filled
 * once in a static block and only read afterwards in this code.
 */
package com.lorbevia.vouchermanagement.ui.rest;

import com.lorbevia.platform.ui.plugins.rest.RestLoader;
import com.lorbevia.vouchermanagement.ui.rest.ds.BatchCreateDS;
import com.lorbevia.vouchermanagement.ui.rest.ds.NumberRangeEditDS;
import com.lorbevia.vouchermanagement.ui.rest.ds.common.EditBatchDS;
import com.lorbevia.vouchermanagement.ui.rest.ds.common.PlainSearchResultsDS;
import com.lorbevia.vouchermanagement.ui.rest.ds.common.PlainTableCtrlFetchPlanDS;
import com.lorbevia.vouchermanagement.ui.rest.ds.common.PlainTableParCtrlFetchPlanDS;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VomsRestLoader implements RestLoader{
    private static final Logger LOGGER = LoggerFactory.getLogger(VomsRestLoader.class);

    /**
     * Maps a bean id to the class instantiated for it. Six ids are registered, and an id not
     * listed here yields null from getDSBean.
     */
    @SuppressWarnings("rawtypes")
    private static final Map<String, Class> DS_MAP = new HashMap<String, Class>();
    static {
        DS_MAP.put("VomsBatchCreateDS", BatchCreateDS.class);
        DS_MAP.put("VomsPlainTableParCtrlFetchPlanDS",PlainTableParCtrlFetchPlanDS.class);
        DS_MAP.put("VomsPlainTableCtrlFetchPlanDS",PlainTableCtrlFetchPlanDS.class);
        DS_MAP.put("NumberRangeEditDS", NumberRangeEditDS.class);
        DS_MAP.put("EditBatchDS", EditBatchDS.class);
        DS_MAP.put("PlainSearchResultsDS", PlainSearchResultsDS.class);
    }

    /**
     * Returns a new, empty, mutable set on each call, so no resource classes are added by this
     * loader.
     */
    @Override
    public Set<Class<?>> getClasses() {
        Set<Class<?>> classes = new HashSet<Class<?>>();
        return classes;
    }

    @Override
    public Set<Object> getSingletons() {
        return Collections.emptySet();
    }

    /**
     * Each call creates a fresh instance through the class's no-argument constructor, so beans are
     * never shared between calls. An unknown id and a failed instantiation both end in null, with
     * the failure logged, so callers must check for null rather than expect an exception.
     */
    @SuppressWarnings("rawtypes")
    public Object getDSBean(String beanId) {
        Class dsBeanClass = DS_MAP.get(beanId);
        if(dsBeanClass != null) {
            try {
                return dsBeanClass.newInstance();
            } catch (InstantiationException e) {
                LOGGER.error("Could not instantiate DS bean", e);
            } catch (IllegalAccessException e) {
                LOGGER.error("Could not instantiate DS bean", e);
            }
        }
        return null;
    }
}
