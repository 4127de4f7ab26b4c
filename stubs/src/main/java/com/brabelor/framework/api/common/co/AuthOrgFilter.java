// Stand-in for the maker's class com.brabelor.framework.api.common.co.AuthOrgFilter: the organisation filter of a user on a menu: N_AUTHORG above 0 restricts queries to the user's organisations.
package com.brabelor.framework.api.common.co;

public class AuthOrgFilter {
    private int N_AUTHORG;

    public int getN_AUTHORG() { return N_AUTHORG; }
    public void setN_AUTHORG(int N_AUTHORG) { this.N_AUTHORG = N_AUTHORG; }
}
