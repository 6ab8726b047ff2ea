/*
 * Body sent by submitLicenseReport: a list of per-product reports, each pairing a product type
 * with three long operation counters. All three levels are immutable value classes whose equals
 * and hashCode fold over every field. Outer equality uses List.equals, which calls
 * LicenseProductReport.equals for each position, which in turn calls OperationsReport.equals.
 */
package com.drateria.sdk.internal.licensing.ws.model;

import java.util.List;

import ns.StringTable;

public class LicenseReportRequest {

    public final  List<LicenseProductReport> products;

    /**
     * One entry per product; nesting it inside the request class keeps the report types together
     * with the body that carries them.
     */
    public static class LicenseProductReport {

        public final OperationsReport operations;
        public final String productType;

        /**
         * Plain counters with no range check; negative values are stored as given.
         */
        public static class OperationsReport {

            public final long enroll;
            public final long export;
            public final long match;

            /**
             * Argument order is export, enroll, match, which differs from the field declaration
             * order, so positional calls must follow this signature.
             */
            public OperationsReport(long export, long enroll, long match) {
                this.export = export;
                this.enroll = enroll;
                this.match = match;
            }

            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (obj == null || getClass() != obj.getClass()) {
                    return false;
                }
                OperationsReport operationsReport = (OperationsReport) obj;
                // Compares primitives directly, so no null handling is needed at this level.
                if (export != operationsReport.export) {
                    return false;
                }
                if (enroll != operationsReport.enroll) {
                    return false;
                }
                return match == operationsReport.match;
            }

            public int hashCode() {
                long export = this.export;
                long enroll = this.enroll;
                long match = this.match;
                // Each long is reduced the way Long.hashCode does, (int)(v ^ (v >>> 32)), then
                // folded with 31. For export 1, enroll 2, match 3: (1 * 31 + 2) * 31 + 3 = 1026.
                // The value -1 reduces to 0, so it hashes like 0.
                return (((((int) (export ^ (export >>> 32))) * 31) + ((int) (enroll ^ (enroll >>> 32)))) * 31) + ((int) (match ^ (match >>> 32)));
            }

            public String toString() {
                // Numbers print without quotes, unlike the string fields in the other toString
                // methods.
                return StringTable.get(3721) + this.export + StringTable.get(3722) + this.enroll + StringTable.get(3723) + this.match + '}';
            }
        }

        public LicenseProductReport( String productType,  OperationsReport operations) {
            this.productType = productType;
            this.operations = operations;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            LicenseProductReport licenseProductReport = (LicenseProductReport) obj;
            String productType = this.productType;
            String otherProductType = licenseProductReport.productType;
            boolean result = true;
            if (productType != null) {
                if (!productType.equals(otherProductType)) {
                    return false;
                }
            } else if (otherProductType != null) {
                return false;
            }
            OperationsReport operationsReport = this.operations;
            OperationsReport otherOperationsReport = licenseProductReport.operations;
            if (operationsReport != null) {
                // A non-null other is compared field by field; a null other fails the null check
                // inside OperationsReport.equals.
                result = operationsReport.equals(otherOperationsReport);
            } else if (otherOperationsReport != null) {
                result = false;
            }
            return result;
        }

        public int hashCode() {
            String productType = this.productType;
            int i = 0;
            // Same 31-fold as the other classes: product type hash times 31 plus the operations
            // hash, with null as 0.
            int hashCode = (productType != null ? productType.hashCode() : 0) * 31;
            OperationsReport operationsReport = this.operations;
            if (operationsReport != null) {
                i = operationsReport.hashCode();
            }
            return hashCode + i;
        }

        public String toString() {
            return StringTable.get(16002) + this.productType + '\'' + StringTable.get(16003) + this.operations + '}';
        }
    }

    /**
     * The list is stored as given; a null list is allowed and handled by equals and hashCode.
     */
    public LicenseReportRequest( List<LicenseProductReport> products) {
        this.products = products;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        LicenseReportRequest licenseReportRequest = (LicenseReportRequest) obj;
        List<LicenseProductReport> products = this.products;
        List<LicenseProductReport> otherProducts = licenseReportRequest.products;
        if (products != null) {
            // Order-sensitive: the same products listed in a different order do not compare equal.
            return products.equals(otherProducts);
        }
        if (otherProducts != null) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        List<LicenseProductReport> products = this.products;
        // Delegates to List.hashCode, which combines element hashes in order; a null list hashes
        // to 0.
        return products != null ? products.hashCode() : 0;
    }

    public String toString() {
        // Elements print through LicenseProductReport.toString, which in turn prints the nested
        // OperationsReport.
        return StringTable.get(41283) + this.products + '}';
    }
}
