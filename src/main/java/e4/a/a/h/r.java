/*
 * Bridges the R8-shortened names that the decompiled code uses to Apollo Android's real API
 * (com.apollographql.apollo 2.5.14).
 */
package e4.a.a.h;

import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarType;
import java.util.List;
import java.util.Map;

/** ResponseField under its R8 name: the field factories, and Condition and CustomTypeField nested. */
public class r extends ResponseField {
    /** The companion, reached as r.a or r.b. */
    public static final Factory a = new Factory();
    public static final Factory b = a;

    public r(Type type, String responseName, String fieldName, Map<String, ?> arguments, boolean optional,
            List<? extends ResponseField.Condition> conditions) {
        super(type, responseName, fieldName, arguments == null ? java.util.Collections.<String, Object>emptyMap() : arguments,
                optional, conditions(conditions));
    }

    public static r a(String responseName, String fieldName, Map<String, ?> arguments, boolean optional, List<? extends ResponseField.Condition> conditions) {
        return a.a(responseName, fieldName, arguments, optional, conditions);
    }

    public static d b(String responseName, String fieldName, Map<String, ?> arguments, boolean optional, ScalarType scalarType, List<? extends ResponseField.Condition> conditions) {
        return a.b(responseName, fieldName, arguments, optional, scalarType, conditions);
    }

    public static r c(String responseName, String fieldName, Map<String, ?> arguments, boolean optional, List<? extends ResponseField.Condition> conditions) {
        return a.c(responseName, fieldName, arguments, optional, conditions);
    }

    public static r d(String responseName, String fieldName, Map<String, ?> arguments, boolean optional, List<? extends ResponseField.Condition> conditions) {
        return a.d(responseName, fieldName, arguments, optional, conditions);
    }

    public static r e(String responseName, String fieldName, List<? extends ResponseField.Condition> conditions) {
        return a.e(responseName, fieldName, conditions);
    }

    public static r f(String responseName, String fieldName, Map<String, ?> arguments, boolean optional, List<? extends ResponseField.Condition> conditions) {
        return a.f(responseName, fieldName, arguments, optional, conditions);
    }

    public static r g(String responseName, String fieldName, Map<String, ?> arguments, boolean optional, List<? extends ResponseField.Condition> conditions) {
        return a.g(responseName, fieldName, arguments, optional, conditions);
    }

    public static r h(String responseName, String fieldName, Map<String, ?> arguments, boolean optional, List<? extends ResponseField.Condition> conditions) {
        return a.h(responseName, fieldName, arguments, optional, conditions);
    }

    public static r i(String responseName, String fieldName, Map<String, ?> arguments, boolean optional, List<? extends ResponseField.Condition> conditions) {
        return a.i(responseName, fieldName, arguments, optional, conditions);
    }

    /** forBoolean … forString, forCustomType and forFragment under their R8 names. */
    public static final class Factory {
        /** forBoolean */
        public r a(String responseName, String fieldName, Map<String, ?> arguments, boolean optional, List<? extends ResponseField.Condition> conditions) {
            return new r(Type.BOOLEAN, responseName, fieldName, arguments, optional, conditions);
        }

        /** forCustomType */
        public d b(String responseName, String fieldName, Map<String, ?> arguments, boolean optional, ScalarType scalarType, List<? extends ResponseField.Condition> conditions) {
            return new d(responseName, fieldName, arguments, optional, conditions, scalarType);
        }

        /** forDouble */
        public r c(String responseName, String fieldName, Map<String, ?> arguments, boolean optional, List<? extends ResponseField.Condition> conditions) {
            return new r(Type.DOUBLE, responseName, fieldName, arguments, optional, conditions);
        }

        /** forEnum */
        public r d(String responseName, String fieldName, Map<String, ?> arguments, boolean optional, List<? extends ResponseField.Condition> conditions) {
            return new r(Type.ENUM, responseName, fieldName, arguments, optional, conditions);
        }

        /** forFragment */
        public r e(String responseName, String fieldName, List<? extends ResponseField.Condition> conditions) {
            return new r(Type.FRAGMENT, responseName, fieldName, null, false, conditions);
        }

        /** forInt */
        public r f(String responseName, String fieldName, Map<String, ?> arguments, boolean optional, List<? extends ResponseField.Condition> conditions) {
            return new r(Type.INT, responseName, fieldName, arguments, optional, conditions);
        }

        /** forList */
        public r g(String responseName, String fieldName, Map<String, ?> arguments, boolean optional, List<? extends ResponseField.Condition> conditions) {
            return new r(Type.LIST, responseName, fieldName, arguments, optional, conditions);
        }

        /** forObject */
        public r h(String responseName, String fieldName, Map<String, ?> arguments, boolean optional, List<? extends ResponseField.Condition> conditions) {
            return new r(Type.OBJECT, responseName, fieldName, arguments, optional, conditions);
        }

        /** forString */
        public r i(String responseName, String fieldName, Map<String, ?> arguments, boolean optional, List<? extends ResponseField.Condition> conditions) {
            return new r(Type.STRING, responseName, fieldName, arguments, optional, conditions);
        }
    }

    /**
     * ResponseField.Condition: c.a.b(types) and c.b(types) are typeCondition. The fields made here
     * hand Apollo the real type condition (see conditions()).
     */
    public static class c extends ResponseField.Condition {
        public static final Factory a = new Factory();

        private final String[] typeNames;

        public c(String[] typeNames) {
            this.typeNames = typeNames;
        }

        public ResponseField.Condition typeCondition() {
            return ResponseField.Condition.typeCondition(typeNames);
        }

        public static c b(String[] typeNames) {
            return new c(typeNames);
        }

        public static c b(String typeName) {
            return new c(new String[] {typeName});
        }

        public static final class Factory {
            public c b(String[] typeNames) {
                return new c(typeNames);
            }

            public c b(String typeName) {
                return new c(new String[] {typeName});
            }
        }
    }

    /** The conditions with each type condition made here replaced by Apollo's own. */
    public static List<ResponseField.Condition> conditions(List<? extends ResponseField.Condition> conditions) {
        if (conditions == null) return java.util.Collections.emptyList();
        java.util.List<ResponseField.Condition> out = new java.util.ArrayList<>(conditions.size());
        for (ResponseField.Condition condition : conditions) {
            out.add(condition instanceof c ? ((c) condition).typeCondition() : condition);
        }
        return out;
    }

    /** ResponseField.CustomTypeField; real readers and writers get the real field from customTypeField(). */
    public static class d extends r {
        private final ScalarType scalarType;

        public d(String responseName, String fieldName, Map<String, ?> arguments, boolean optional,
                List<? extends ResponseField.Condition> conditions, ScalarType scalarType) {
            super(Type.CUSTOM, responseName, fieldName, arguments, optional, conditions);
            this.scalarType = scalarType;
        }

        public ScalarType scalarType() {
            return scalarType;
        }

        public ResponseField.CustomTypeField customTypeField() {
            return ResponseField.forCustomType(getResponseName(), getFieldName(), getArguments(), getOptional(), scalarType, getConditions());
        }
    }

    /** The real CustomTypeField for a field made by either factory. */
    public static ResponseField.CustomTypeField custom(ResponseField field) {
        if (field instanceof ResponseField.CustomTypeField) return (ResponseField.CustomTypeField) field;
        return ((d) field).customTypeField();
    }
}
