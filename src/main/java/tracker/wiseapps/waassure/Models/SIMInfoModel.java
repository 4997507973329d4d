/*
 * Holds the details read from one SIM: identifiers, operator codes and names, SIM state and a list
 * of SubscriptionInfo entries. The fields are plain get/set pairs with no checks, and any of them
 * may stay null (or 0 for simState) when it is never set. WADatabaseHelper fills only the six
 * stored columns when it reads a row back.
 */
package tracker.wiseapps.waassure.Models;

import android.telephony.SubscriptionInfo;

import java.util.List;

public class SIMInfoModel {

    /**
     * List of the platform's SubscriptionInfo records; nothing here copies it or checks it for
     * null.
     */
    private List<SubscriptionInfo> subInfoList;
    private int simState;
    private String devId1, devId2;
    /**
     * When read back from the database, this holds the sim_operator_name column (index 4).
     */
    private String carrierName;
    /**
     * One of the two values checkSimIfDefault uses to decide that a SIM matches the stored one.
     */
    private String line1number;
    private String serialNo;
    private String subscriberId;
    /**
     * Filled from the network_operator_code column (index 2) when read from the database.
     */
    private String networkOpr;
    private String networkOprName;
    /**
     * Not set by WADatabaseHelper; its sim_operator_name column goes to carrierName instead.
     */
    private String simOperator;

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public List<SubscriptionInfo> getSubInfoList() {
        return subInfoList;
    }

    public void setSubInfoList(List<SubscriptionInfo> subInfoList) {
        this.subInfoList = subInfoList;
    }

    public String getDevId1() {
        return devId1;
    }

    public void setDevId1(String devId1) {
        this.devId1 = devId1;
    }

    public String getDevId2() {
        return devId2;
    }

    public void setDevId2(String devId2) {
        this.devId2 = devId2;
    }

    public int getSimState() {
        return simState;
    }

    public void setSimState(int simState) {
        this.simState = simState;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public String getNetworkOpr() {
        return networkOpr;
    }

    public void setNetworkOpr(String networkOpr) {
        this.networkOpr = networkOpr;
    }

    public String getLine1number() {
        return line1number;
    }

    public void setLine1number(String line1number) {
        this.line1number = line1number;
    }

    public String getNetworkOprName() {
        return networkOprName;
    }

    public void setNetworkOprName(String networkOprName) {
        this.networkOprName = networkOprName;
    }

    public String getSimOperator() {
        return simOperator;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }
}
