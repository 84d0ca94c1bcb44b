/*
 * Holds the result of Builder: build() passes the builder's permission array reference to the
 * options, and Acp.request reads it.
 */
package com.valrario.android.util;

/**
 * What an Acp request asks for.
 */
public class AcpOptions {

    private String[] mPermissions;

    private AcpOptions(Builder builder) {
        mPermissions = builder.mPermissions;
    }

    String[] getPermissions() {
        return mPermissions;
    }

    public static class Builder {
        /**
         * Empty by default, so a request built without permissions finds nothing denied and is
         * granted at once.
         */
        private String[] mPermissions = new String[0];

        public Builder setPermissions(String... permissions) {
            mPermissions = permissions;
            return this;
        }

        public Builder setRequestActivtyHashCode(int hashCode) {
            return this;
        }

        public AcpOptions build() {
            return new AcpOptions(this);
        }
    }
}
