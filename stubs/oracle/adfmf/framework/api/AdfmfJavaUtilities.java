package oracle.adfmf.framework.api;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.List;
import java.util.ResourceBundle;

import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.FunctionMapper;
import javax.el.ValueExpression;
import javax.el.VariableMapper;

import oracle.adfmf.framework.exception.AdfInvocationException;

/**
 * Stand-in for the host's Java utilities: one in-memory expression store keyed by the expression
 * text (preference-scope values are kept in a file in the application folder), resource bundles,
 * folders, connection properties, data control calls and the host's sign-out. Device encryption
 * is not rebuilt: encryptDatabase does nothing.
 */
public class AdfmfJavaUtilities {
    /**
     * The context has no resolver or mappers; expressions here read and write the store directly
     * instead of being resolved through them as in MAF.
     */
    private static final ELContext elContext = new ELContext() {
        public ELResolver getELResolver() {
            return null;
        }

        public FunctionMapper getFunctionMapper() {
            return null;
        }

        public VariableMapper getVariableMapper() {
            return null;
        }
    };

    public static ValueExpression getValueExpression(String expression, Class<?> expectedType) {
        return new StoreExpression(expression, expectedType);
    }

    public static ELContext getELContext() {
        return elContext;
    }

    public static void setELValue(String expression, Object value) {
        Host.write(expression, value);
    }

    public static void loadXliffResourceBundle(String bundleName, String var) {
        Host.bundles.put(var, ResourceBundle.getBundle(bundleName));
    }

    /**
     * 0 = temporary files, 1 = the application's own folder, 3 = the data folder.
     */
    public static String getDirectoryPathRoot(int directory) {
        String name = directory == 0 ? "tmp" : directory == 1 ? "app" : directory == 3 ? "data" : "dir" + directory;
        File folder = new File(Host.root(), name);
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    public static void overrideConnectionProperty(String connectionName, String type, String name, String value) {
        Host.connectionProperties.put(connectionName + "/" + type + "/" + name, value);
    }

    /**
     * Stores only the URL per connection; key and restart are ignored here, while MAF uses both.
     */
    public static void updateSecurityConfigWithURLParameters(String settingsUrl, String connectionName, String key,
                                                             boolean restart) {
        Host.securitySettings.put(connectionName, settingsUrl);
    }

    public static String getFeatureId() {
        return Host.currentFeatureId;
    }

    public static void encryptDatabase(Connection connection, String password) {
    }

    /**
     * Does nothing here; MAF pushes queued data change events to the page.
     */
    public static void flushDataChangeEvent() {
    }

    public static Object invokeDataControlMethod(String dataControl, List<?> path, String methodName, List<?> names,
                                                 List<?> values, List<?> types) throws AdfInvocationException {
        Object instance = Host.dataControl(dataControl);
        if (instance == null)
            throw new AdfInvocationException("No data control " + dataControl, null);
        try {
            Method method = instance.getClass().getMethod(methodName, types.toArray(new Class<?>[0]));
            return method.invoke(instance, values.toArray());
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new AdfInvocationException("No method " + methodName + " on " + dataControl, e);
        } catch (InvocationTargetException e) {
            throw new AdfInvocationException(methodName + " failed on " + dataControl, e.getCause());
        }
    }

    public static void logout() {
        Host.signOut();
    }

    /**
     * An expression over the store. Read as String, a missing or null value is ""; read as Object,
     * null stays null. Text outside #{...} is literal and reads as itself.
     */
    private static class StoreExpression extends ValueExpression {
        private final String expression;
        private final Class<?> expectedType;

        StoreExpression(String expression, Class<?> expectedType) {
            this.expression = expression;
            this.expectedType = expectedType;
        }

        public Object getValue(ELContext context) {
            Object value = Host.read(expression);
            if (expectedType == String.class)
                return value == null ? "" : value.toString();
            return value;
        }

        public void setValue(ELContext context, Object value) {
            Host.write(expression, value);
        }

        public boolean isReadOnly(ELContext context) {
            return isLiteralText();
        }

        public Class<?> getType(ELContext context) {
            return expectedType;
        }

        public Class<?> getExpectedType() {
            return expectedType;
        }

        public String getExpressionString() {
            return expression;
        }

        public boolean isLiteralText() {
            return !(expression.startsWith("#{") && expression.endsWith("}"));
        }

        public boolean equals(Object other) {
            return other instanceof StoreExpression && expression.equals(((StoreExpression) other).expression);
        }

        public int hashCode() {
            return expression.hashCode();
        }
    }
}
