/*
 * Pairs an operator id with a company name. Both are set once in the constructor and exposed only
 * through getters, since there are no setters.
 */
package com.mirotro.chuxing.eventbus;

public class AllianceEvent {

    private long operator_id;
    private String company_name;

    public AllianceEvent(long operator_id,String company_name) {
        this.operator_id = operator_id;
        this.company_name=company_name;
    }

    public long getOperator_id() {
        return operator_id;
    }

    public String getCompanyName() {
        return company_name;
    }
}
