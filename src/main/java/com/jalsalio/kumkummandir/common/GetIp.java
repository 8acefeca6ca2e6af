/*
 * Builds the SOAP service URLs from fixed host names, with one endpoint for the main backend and
 * one for the vehicle service.
 */
package com.jalsalio.kumkummandir.common;


public class GetIp {

    public  static String NAMESPACE = "http://tempuri.org/";
    private static final String ip_test = "app.backend.example";
    private static final String ip = "app.backend.example";

    public static String ip() {
        return "http://" + ip + "/Service.asmx";
    }

    private static final String ip_vehicle = "testvts.backend.example";

    public static String ipvehicle() {
        return "http://" + ip_vehicle + "/service.asmx";
    }

}
