// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.host;

import com.lorbevia.ejb.core.NCObject;
import com.lorbevia.ejb.core.users.UserFacade;
import com.lorbevia.jsp.ModernDesign;
import com.lorbevia.jsp.PageBase;
import com.lorbevia.jsp.dashboard.pages.DashboardSheet;
import com.lorbevia.jsp.dashboard.widgets.rest.service.PlainTableDS;
import com.lorbevia.jsp.dashboard.widgets.rest.transport.IPresenterConfigCustomizer;
import com.lorbevia.jsp.dashboard.widgets.rest.transport.MetaFieldHelperContext;
import com.lorbevia.jsp.path.ItemsMakerDefault;
import com.lorbevia.jsp.path.PathBuilder;
import com.lorbevia.platform.core.ncdo.model.dataobject.MutableNCDataObject;
import com.lorbevia.platform.core.ncdo.persistence.PersistenceContext;
import com.lorbevia.platform.ui.plugins.gwt.common.shared.transport.MetaField;
import com.lorbevia.platform.ui.plugins.gwt.common.shared.transport.Toolbar;
import com.lorbevia.platform.ui.plugins.gwt.common.shared.transport.presenter.ListBoxPresenterConfig;
import com.lorbevia.platform.ui.plugins.gwt.common.shared.transport.presenter.PresenterConfig;
import com.lorbevia.platform.ui.plugins.rest.service.actions.ActionExecutor;
import com.lorbevia.platform.ui.plugins.rest.service.actions.CreateAction;
import com.lorbevia.platform.ui.plugins.rest.service.actions.ToolbarModifier;
import com.lorbevia.platform.ui.plugins.rest.service.datasources.DataSource;
import com.lorbevia.platform.ui.plugins.rest.service.transport.ShareModel;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.TableCtrlRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.TableCtrlResponse;
import com.lorbevia.platform.ui.plugins.rest.service.utils.PKBuilderServer;
import com.lorbevia.vouchermanagement.ui.rest.VomsRestLoader;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;

/**
 * Stands in for the platform at the start: calls one plug-in class the way the platform would,
 * with the object keys, form fields, request and page parameters given as arguments, and prints
 * what came back, or the error text with exit code 1. The database is {@link Database}'s.
 */
public final class HostExample {
    private static final String UI = "com.lorbevia.vouchermanagement.ui.";
    private static final String[] PACKAGES = {"", "action.", "action.validation.", "customizer.", "dashboard.",
            "fieldvalidators.", "path.", "rest.", "rest.config.", "rest.ds.", "rest.ds.common.", "rest.executor."};
    private static final String USAGE = String.join("\n",
            "Usage: mvn -q compile exec:java -Dexec.args=\"TARGET [ARG...]\"",
            "Calls one plug-in class as the platform would and prints what came back.",
            "TARGET  a class under " + UI + "* (simple or full name), e.g. GenerateBatchAction;",
            "        a REST loader bean id: VomsBatchCreateDS, NumberRangeEditDS, EditBatchDS,",
            "        VomsPlainTableCtrlFetchPlanDS, VomsPlainTableParCtrlFetchPlanDS, PlainSearchResultsDS;",
            "        or create: the platform's generic create (give objectTypeId=, parentId=)",
            "ARG     key=ID|KEY       the selected object (an id or a serialized key); repeat for bulk",
            "        ATTR_ID=VALUE    a form field: references take object ids, lists list value ids,",
            "                         dates yyyy-MM-dd; changed when it differs from the stored value",
            "        name=TEXT        the object name",
            "        user=ID          the active user",
            "        urlParams=QUERY  the page URL's parameters, e.g. urlParams='object=123&id=456'",
            "        page=QUERY       page parameters, or a link whose query part holds them",
            "        field=NAME       the field a presenter customizer sets up",
            "        NAME=VALUE       any other request parameter: operationDescription, validationCode,",
            "                         objectTypeId, parentId, query, attributes, ...",
            "Database: -Dvm.db.url or VM_DB_URL, default " + Database.DEFAULT_URL);

    private HostExample() {
    }

    public static void main(String[] args) {
        if (args.length == 0) {
            System.out.println(USAGE);
            return;
        }
        try {
            run(args);
        } catch (Throwable e) {
            System.err.println("Error: " + readable(e));
            System.exit(1);
        }
        // Returning leaves a started job's thread (not a daemon) to finish before the process ends.
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void run(String[] args) throws Exception {
        Object target = target(args[0]);
        boolean table = target instanceof PlainTableDS;
        GenericRequest request = table ? new TableCtrlRequest() : new GenericRequest();
        Map<String, String> page = new LinkedHashMap<String, String>();
        for (String arg : Arrays.asList(args).subList(1, args.length)) {
            String[] pair = arg.split("=", 2);
            if (pair.length < 2) {
                throw new IllegalArgumentException("Not NAME=VALUE: " + arg);
            }
            String name = pair[0];
            String value = pair[1];
            if (name.matches("\\d+")) {
                request.getParameters().put(name, new ShareModel(value, true));
            } else if (name.equals("key")) {
                request.getObjectPKs().add(value);
            } else if (name.equals("name")) {
                request.setObjectName(value);
            } else if (name.equals("user")) {
                UserFacade.getInstance().setActiveUserID(new BigInteger(value));
            } else if (name.equals("page")) {
                for (Map.Entry<String, ArrayList<String>> param : query(value).entrySet()) {
                    page.put(param.getKey(), param.getValue().get(0));
                }
            } else {
                request.setRequestParam(name, name.equals("urlParams") ? query(value) : value);
            }
        }
        markChanged(request);

        if (target instanceof DataSource) {
            GenericResponse response = table ? new TableCtrlResponse() : new GenericResponse();
            DataSource dataSource = (DataSource) target;
            dataSource.init(request);
            dataSource.fetchData(request, response);
            print(response);
        } else if (target instanceof ActionExecutor) {
            GenericResponse response = new GenericResponse();
            ((ActionExecutor) target).process(request, response);
            print(response);
        } else if (target instanceof IPresenterConfigCustomizer) {
            PresenterConfig config = ((IPresenterConfigCustomizer) target).customize(
                    new MetaFieldHelperContext(PKBuilderServer.toObjectId(request.getObjectPK()), request.getRequestParams()),
                    new MetaField(request.getRequestParamAsString("field")));
            System.out.println("presenter: " + (config == null ? null : config.getPresenterClass()));
            if (config instanceof ListBoxPresenterConfig) {
                System.out.println("reference list: " + ((ListBoxPresenterConfig) config).isReferenceList());
                for (String listValue : ((ListBoxPresenterConfig) config).getListValues()) {
                    System.out.println("list value: " + listValue);
                }
            }
        } else if (target instanceof DashboardSheet) {
            DashboardSheet sheet = (DashboardSheet) target;
            sheet.setPageBase(new PageBase(page));
            sheet.init();
            System.out.println("page object name: " + ((ModernDesign) sheet.getPageBase().getPageDesign()).getObjectName());
            System.out.println("pass params: " + sheet.getPageBase().getPassParams());
        } else if (target instanceof ItemsMakerDefault) {
            MockHttpServletRequest servletRequest = new MockHttpServletRequest();
            for (Map.Entry<String, String> param : page.entrySet()) {
                servletRequest.addParameter(param.getKey(), param.getValue());
            }
            MockPageContext pageContext = new MockPageContext(null, servletRequest);
            PathBuilder path = new PathBuilder();
            NCObject object = new NCObject(PKBuilderServer.toObjectId(request.getObjectPK()));
            while (object != null) {
                object = ((ItemsMakerDefault) target).makeItems(path, object, pageContext, new HashMap());
            }
            for (String item : path.getItems()) {
                System.out.println("breadcrumb: " + item);
            }
        } else if (target instanceof ToolbarModifier) {
            List<Toolbar> toolbars = new ArrayList<Toolbar>(Arrays.asList(
                    new Toolbar("top", Toolbar.Position.TOP), new Toolbar("bottom", Toolbar.Position.BOTTOM)));
            ((ToolbarModifier<Toolbar>) target).modifyToolbars(toolbars, Collections.<String>emptyList());
            for (Toolbar toolbar : toolbars) {
                System.out.println("toolbar: " + toolbar);
            }
        } else {
            throw new IllegalArgumentException(args[0] + " is nothing the platform calls");
        }
    }

    /** The REST loader's bean, the generic create, or a new instance of the named plug-in class. */
    private static Object target(String name) throws Exception {
        Object bean = new VomsRestLoader().getDSBean(name);
        if (bean != null) {
            return bean;
        }
        if (name.equals("create")) {
            return new CreateAction<GenericRequest, GenericResponse>();
        }
        for (String pkg : name.contains(".") ? new String[]{""} : PACKAGES) {
            try {
                return Class.forName((name.contains(".") ? "" : UI + pkg) + name).newInstance();
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        throw new IllegalArgumentException("No plug-in class, bean id or word " + name + "; run without arguments for help");
    }

    /** Query text (after any '?') to its URL-decoded parameters, as a servlet container reads them. */
    private static HashMap<String, ArrayList<String>> query(String text) throws UnsupportedEncodingException {
        HashMap<String, ArrayList<String>> params = new HashMap<String, ArrayList<String>>();
        for (String part : text.substring(text.indexOf('?') + 1).split("&")) {
            if (!part.isEmpty()) {
                String[] pair = part.split("=", 2);
                String name = URLDecoder.decode(pair[0], "UTF-8");
                if (!params.containsKey(name)) {
                    params.put(name, new ArrayList<String>());
                }
                params.get(name).add(pair.length < 2 ? "" : URLDecoder.decode(pair[1], "UTF-8"));
            }
        }
        return params;
    }

    /** A form field is changed when its value differs from the stored object's (no object: when given). */
    private static void markChanged(GenericRequest request) {
        if (request.getParameters().isEmpty()) {
            return;
        }
        PersistenceContext<MutableNCDataObject> context = PersistenceContext.join();
        try {
            MutableNCDataObject stored = null;
            if (request.getObjectPK() != null) {
                try {
                    stored = context.getObjectById(PKBuilderServer.toObjectPK(request.getObjectPK()));
                } catch (RuntimeException e) {
                    // no stored object: the plug-in class reports a bad key itself
                }
            }
            for (Map.Entry<String, ShareModel> field : request.getParameters().entrySet()) {
                String value = field.getValue().getSingleValue();
                String was = stored == null ? null : MutableNCDataObject.format(stored.getValue(new BigInteger(field.getKey())));
                field.setValue(new ShareModel(value, !(value.isEmpty() ? was == null || was.isEmpty() : value.equals(was))));
            }
        } finally {
            context.leave(false);
        }
    }

    private static void print(GenericResponse response) {
        if (response.getMessage() != null) {
            System.out.println("message: " + response.getMessage());
        }
        for (Map.Entry<String, Object> param : response.getResponseParams().entrySet()) {
            System.out.println("response " + param.getKey() + " = " + param.getValue());
        }
        if (response.getObjectName() != null) {
            System.out.println("object name: " + response.getObjectName());
        }
        for (Map.Entry<String, ShareModel> field : response.getFields().entrySet()) {
            ShareModel model = field.getValue();
            System.out.println("field " + field.getKey() + " = " + model.getSingleValue()
                    + (model.isReadOnly() ? " (read-only)" : "") + (model.getLink() != null ? " -> " + model.getLink() : ""));
        }
        if (response instanceof TableCtrlResponse) {
            List<TableCtrlResponse.Row> rows = ((TableCtrlResponse) response).getRows();
            System.out.println(rows.size() + " row(s)");
            for (TableCtrlResponse.Row row : rows) {
                System.out.println("row " + row.getObjectPK() + " \"" + row.getName() + "\" " + row.getValues()
                        + (row.getLink() != null ? " -> " + row.getLink() : ""));
            }
        }
        System.out.println("ok");
    }

    /** The message to show: plain wrappers (no message of their own) are looked through. */
    private static String readable(Throwable e) {
        while (e.getCause() != null && (e.getMessage() == null || e.getMessage().equals(e.getCause().toString())
                || e.getClass() == RuntimeException.class || e instanceof InvocationTargetException)) {
            e = e.getCause();
        }
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }
}
