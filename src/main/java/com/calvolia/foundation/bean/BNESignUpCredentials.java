/*
 * Extends the login credentials with sign-up details: names, phone, country codes, a site key and
 * a cpnIdenNo value. Each longer constructor chains to the shorter one, which trims the name,
 * login id, cpnIdenNo and phone, and the base constructor splits the full name into first and last
 * name.
 */
package com.calvolia.foundation.bean;

public class BNESignUpCredentials extends BNELoginCredentials {

    public String fullName;
    public String firstName;
    public String lastName;
    public String phoneNumber;
    public String cpnIdenNo;
    public String managerEmailID;
    public Long sitePk;

    public String countryCode;
    public String cntryISDCode;

    public BNESignUpCredentials(String name, String loginID, String crdntId) {

        // The arguments are trimmed before use, so each must be non-null.
        this.fullName = name.trim();
        this.loginID = loginID.trim();
        this.cpnIdenNo = crdntId.trim();

        resolveName();
    }

    public BNESignUpCredentials(String name, String loginID, String crdntId, String phoneNum) {
        this(name, loginID, crdntId);
        this.phoneNumber = phoneNum.trim();
    }

    public BNESignUpCredentials(String name, String loginID, String crdntId, String phoneNum, String passKey, String cntryDialCode, String cntryCode) {
        this(name, loginID, crdntId, phoneNum);
        // The pass key and country codes are stored as given, without trimming.
        this.passKey = passKey;
        this.cntryISDCode = cntryDialCode;
        this.countryCode = cntryCode;
    }

    // Splits the full name at the last space into first and last name
    private void resolveName() {
        // "Ana Maria Lopez" gives firstName "Ana Maria" and lastName "Lopez"; a single word sets
        // only firstName and leaves lastName null.
        int indx = fullName.lastIndexOf(" ");
        if (indx < 0) {
            firstName = fullName;
        } else {
            firstName = fullName.substring(0, indx).trim();
            lastName = fullName.substring(indx).trim();
        }
    }

}
