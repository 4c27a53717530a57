/*
 * Declares the Retrofit endpoints the app posts to; ApiClient turns this interface into a proxy
 * whose methods return Call objects that the caller runs with execute or enqueue, each usable
 * once. Every method sends a form-encoded POST whose body fields are named by the @Field strings,
 * not by the Java parameter names, and Gson parses the reply into the declared type. A null
 * argument leaves its field out of the body. Paths under api/CSP/API send ApiKey, DeviceId, RegKey
 * and AppVersion, while the CommonAPI/ZIPSFA and api/CSP/api paths send none of those keys. All
 * paths are relative to ApiClient's base URL.
 */
package app.network.api;

import com.jk.rudi.pojo.CSPInvoiceListPojo;
import com.jk.rudi.pojo.CSPReceiptListPojo;
import com.jk.rudi.pojo.CommonPojo;
import com.jk.rudi.pojo.ConvertToSalesInvoicePojo;
import com.jk.rudi.pojo.CustomerListPojo;
import com.jk.rudi.pojo.DeviceRegistrationPojo;
import com.jk.rudi.pojo.ItemWisePendingDeliveryPojo;
import com.jk.rudi.pojo.NotificationListPojo;
import com.jk.rudi.pojo.OutStandingPayablePojo;
import com.jk.rudi.pojo.OutstandingReportPojo;
import com.jk.rudi.pojo.PendingOrderDetailPojo;
import com.jk.rudi.pojo.PendingOrderListPojo;
import com.jk.rudi.pojo.PendingSalesOrderPojo;
import com.jk.rudi.pojo.PlaceOrderPojo;
import com.jk.rudi.pojo.SalesOrderHistoryPojo;
import com.jk.rudi.pojo.SendOrderPojo;
import com.jk.rudi.pojo.SyncItemAndItemGroupPojo;
import com.jk.rudi.pojo.TotalSecondarySalesOrderPojo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CspApiService {

    /**
     * Posts a new retail customer under DistributorId along with its contact details; the reply is
     * parsed as TotalSecondarySalesOrderPojo, the same type getRetailCustomersList returns.
     */
    @FormUrlEncoded
    @POST("api/CSP/API/CSPDeviceRetailCutomers/CreateRetailCustomers")
    Call<TotalSecondarySalesOrderPojo> createRetailCustomers(
            @Field("EnterpriseId") String enterpriseId,
            @Field("ApiKey") String apiKey,
            @Field("TenantId") String tenantId,
            @Field("DeviceId") String deviceId,
            @Field("RegKey") String regKey,
            @Field("DistributorId") String distributorId,
            @Field("Name") String name,
            @Field("ContactPerson") String contactPerson,
            @Field("Phone") String phone,
            @Field("Mobile") String mobile,
            @Field("Email") String email,
            @Field("Address") String address,
            @Field("AppVersion") String appVersion
    );

    /**
     * Fetches retail customers for one DistributorId, sending the same device credentials as
     * createRetailCustomers but none of the contact fields.
     */
    @FormUrlEncoded
    @POST("api/CSP/API/CSPDeviceRetailCutomers/GetRetailCustomersList")
    Call<TotalSecondarySalesOrderPojo> getRetailCustomersList(
            @Field("EnterpriseId") String enterpriseId,
            @Field("ApiKey") String apiKey,
            @Field("TenantId") String tenantId,
            @Field("DeviceId") String deviceId,
            @Field("RegKey") String regKey,
            @Field("AppVersion") String appVersion,
            @Field("DistributorId") String distributorId
    );


    /**
     * Requests an OTP for MobileNo; the reply parses into DeviceRegistrationPojo, as do the
     * replies of verifyDeviceOtp and registerDevice.
     */
    @FormUrlEncoded
    @POST("api/CSP/API/CSPDevices/DeviceOTPGeneration")
    Call<DeviceRegistrationPojo> generateDeviceOtp(
            @Field("EnterpriseId") String enterpriseId,
            @Field("ApiKey") String apiKey,
            @Field("TenantId") String tenantId,
            @Field("DeviceId") String deviceId,
            @Field("RegKey") String regKey,
            @Field("MobileNo") String mobileNo,
            @Field("AppVersion") String appVersion
    );

    /**
     * Differs from generateDeviceOtp only by the UserToken field, which sits between DeviceId and
     * RegKey because fields are encoded in parameter order.
     */
    @FormUrlEncoded
    @POST("api/CSP/API/CSPDevices/DeviceOTPVerification")
    Call<DeviceRegistrationPojo> verifyDeviceOtp(
            @Field("EnterpriseId") String enterpriseId,
            @Field("ApiKey") String apiKey,
            @Field("TenantId") String tenantId,
            @Field("DeviceId") String deviceId,
            @Field("UserToken") String userToken,
            @Field("RegKey") String regKey,
            @Field("MobileNo") String mobileNo,
            @Field("AppVersion") String appVersion
    );

    /**
     * Creates an invoice with every amount passed as a caller-formatted string.
     * JSON_LogInventoryItemTrans carries the item lines as one JSON text, which form encoding
     * percent-escapes, so a brace becomes %7B.
     */
    @FormUrlEncoded
    @POST("api/CommonAPI/ZIPSFA/SFACSPInvoice/CreateCSPInvoice")
    Call<ConvertToSalesInvoicePojo> createSalesInvoice(
            @Field("EnterpriseId") String enterpriseId,
            @Field("TenantId") String tenantId,
            @Field("InvTypeCode") String invTypeCode,
            @Field("CSPUserId") String cspUserId,
            @Field("UserId") String userId,
            @Field("CustomerId") String customerId,
            @Field("DocDate") String docDate,
            @Field("CurrencyId") String currencyId,
            @Field("Remarks") String remarks,
            @Field("SubTotal") String subTotal,
            @Field("RoundOffAmount") String roundOffAmount,
            @Field("TotalAmount") String totalAmount,
            @Field("JSON_LogInventoryItemTrans") String json_logInventoryItemTrans,
            @Field("ConvertFrom") String convertFrom,
            @Field("ConvertFromId") String convertFromId,
            @Field("ConvertFromDocNo") String convertFromDocNo,
            @Field("CSPUserName") String cspUserName,
            @Field("CustomerName") String customerName
    );


    /**
     * Reads notification history; apart from EnterpriseId and TenantId, the only filter is the Id
     * field.
     */
    @FormUrlEncoded
    @POST("api/CommonAPI/ZIPSFA/SFACSP/MobileAppNotificationHistory")
    Call<NotificationListPojo> getNotificationHistory(
            @Field("EnterpriseId") String enterpriseId,
            @Field("TenantId") String tenantId,
            @Field("Id") String Id
    );


    /**
     * SubTotal, RoundOffAmount and TotalAmount are int here, unlike the string amounts in
     * createSalesInvoice. Each is therefore sent as a whole-number string such as 1250, and
     * fractions cannot be expressed. The Java parameter ItemTransInfo is posted as
     * JSON_SecondaryOrderItemTrans.
     */
    @FormUrlEncoded
    @POST("api/CommonAPI/ZIPSFA/SFACSPSecondaryOrder/CreateCSPSecondaryOrder")
    Call<PlaceOrderPojo> createSecondaryOrder(
            @Field("EnterpriseId") String enterpriseId,
            @Field("TenantId") String tenantId,
            @Field("OrdTypeCode") String ordTypeCode,
            @Field("CSPUserId") String CSPUserId,
            @Field("CSPUserName") String CSPUserName,
            @Field("CustomerId") String CustomerId,
            @Field("CustomerName") String CustomerName,
            @Field("CurrencyId") String CurrencyId,
            @Field("Remarks") String Remarks,
            @Field("SubTotal") int SubTotal,
            @Field("RoundOffAmount") int RoundOffAmount,
            @Field("TotalAmount") int TotalAmount,
            @Field("strAction") String strAction,
            @Field("Id") String Id,
            @Field("DocNo") String DocNo,
            @Field("DocDate") String DocDate,
            @Field("JSON_SecondaryOrderItemTrans") String ItemTransInfo
    );


    /**
     * Pulls sync data for one CustomerPriceListId; its fields and response type match
     * getDeviceItemsMrpList exactly, and only the path differs.
     */
    @FormUrlEncoded
    @POST("api/CSP/API/CSPDevices/FillAllDataForSync")
    Call<SyncItemAndItemGroupPojo> fillAllDataForSync(
            @Field("EnterpriseId") String enterpriseId,
            @Field("ApiKey") String apiKey,
            @Field("TenantId") String tenantId,
            @Field("DeviceId") String deviceId,
            @Field("RegKey") String regKey,
            @Field("AppVersion") String appVersion,
            @Field("CustomerPriceListId") String customerPriceListId
    );

    /**
     * Lists customers using device credentials alone; unlike getRetailCustomersList, it takes no
     * DistributorId.
     */
    @FormUrlEncoded
    @POST("api/CSP/API/CSPDevices/ListCustomers")
    Call<CustomerListPojo> listCustomers(
            @Field("EnterpriseId") String enterpriseId,
            @Field("ApiKey") String apiKey,
            @Field("TenantId") String tenantId,
            @Field("DeviceId") String deviceId,
            @Field("RegKey") String regKey,
            @Field("AppVersion") String appVersion
    );

    /**
     * Requests outstanding data for one CSPUserId and sends no device credentials, even though its
     * path sits under api/CSP.
     */
    @FormUrlEncoded
    @POST("api/CSP/api/CSPDevicePaymentDetails/GetOutstandingDataForCustomer")
    Call<OutstandingReportPojo> getOutstandingData(
            @Field("EnterpriseId") String enterpriseId,
            @Field("TenantId") String tenantId,
            @Field("CSPUserId") String cspUserId

    );


    /**
     * Records a payment. TenantId and DeviceId lead the parameter list, which only moves them to
     * the front of the body, and TotalAmount is a preformatted string.
     */
    @FormUrlEncoded
    @POST("api/CSP/API/CSPDevicePaymentDetails/CreateSalesPayment")
    Call<ConvertToSalesInvoicePojo> createSalesPayment(
            @Field("TenantId") String tenantId,
            @Field("DeviceId") String deviceId,
            @Field("EnterpriseId") String enterpriseId,
            @Field("RegKey") String regKey,
            @Field("ApiKey") String apiKey,
            @Field("DistributorId") String distributorId,
            @Field("DistributorName") String distributorName,
            @Field("CustomerId") String customerId,
            @Field("DocNo") String docNo,
            @Field("DocDate") String docDate,
            @Field("TotalAmount") String totalAmount,
            @Field("Remarks") String remarks,
            @Field("AppVersion") String AppVersion
    );



    /**
     * Lists secondary orders of one OrdTypeCode; Filters is passed through as a single string, so
     * the caller builds any filter text.
     */
    @FormUrlEncoded
    @POST("api/CommonAPI/ZIPSFA/SFACSPSecondaryOrder/ListCSPSecondaryOrder")
    Call<PendingOrderListPojo> listPendingOrders(
            @Field("EnterpriseId") String enterpriseId,
            @Field("TenantId") String tenantId,
            @Field("OrdTypeCode") String ordTypeCode,
            @Field("Filters") String Filters
    );


    /**
     * Submits an order. The parameter docRef is posted as DocNo and vendorCustomerId as
     * Vendor_Customer_Id, while Json_ItemTransData carries the items as one JSON string.
     */
    @FormUrlEncoded
    @POST("api/CSP/API/CSPDeviceOnlineOrder/SendOrder")
    Call<SendOrderPojo> sendOrder(
            @Field("EnterpriseId") String enterpriseId,
            @Field("ApiKey") String apiKey,
            @Field("TenantId") String tenantId,
            @Field("DeviceId") String deviceId,
            @Field("RegKey") String regKey,
            @Field("Vendor_Customer_Id") String vendorCustomerId,
            @Field("Json_ItemTransData") String jsonItemTransData,
            @Field("DocNo") String docRef,
            @Field("AppVersion") String AppVersion);


    /**
     * Fetches pending sales orders for one CustomerId, sending the same fields in the same order
     * as getSalesOrderHistory; only the path and response type differ.
     */
    @FormUrlEncoded
    @POST("api/CSP/API/CSPDeviceReports/CSPDevicePendingSO")
    Call<PendingSalesOrderPojo> getPendingSalesOrders(
            @Field("TenantId") String tenantId,
            @Field("DeviceId") String deviceId,
            @Field("EnterpriseId") String enterpriseId,
            @Field("RegKey") String regKey,
            @Field("ApiKey") String apiKey,
            @Field("CustomerId") String customerId,
            @Field("AppVersion") String AppVersion
    );

    /**
     * Counterpart of getPendingSalesOrders at the history path, with the reply parsed into
     * SalesOrderHistoryPojo.
     */
    @FormUrlEncoded
    @POST("api/CSP/API/CSPDeviceReports/CSPDeviceSalesOrderHistory")
    Call<SalesOrderHistoryPojo> getSalesOrderHistory(
            @Field("TenantId") String tenantId,
            @Field("DeviceId") String deviceId,
            @Field("EnterpriseId") String enterpriseId,
            @Field("RegKey") String regKey,
            @Field("ApiKey") String apiKey,
            @Field("CustomerId") String customerId,
            @Field("AppVersion") String AppVersion
    );

    /**
     * Adds Date, BillType and ReportType to the field set of getPendingSalesOrders; all three are
     * strings that the caller must format.
     */
    @FormUrlEncoded
    @POST("api/CSP/API/CSPDeviceReports/CSPDeviceOutstandingReceivable")
    Call<OutStandingPayablePojo> getOutstandingReceivable(
            @Field("TenantId") String tenantId,
            @Field("DeviceId") String deviceId,
            @Field("EnterpriseId") String enterpriseId,
            @Field("RegKey") String regKey,
            @Field("ApiKey") String apiKey,
            @Field("CustomerId") String customerId,
            @Field("Date") String date,
            @Field("BillType") String billType,
            @Field("ReportType") String reportType,
            @Field("AppVersion") String AppVersion
    );

    /**
     * Approves orders. The parameter named id is posted as Ids and action as CalledFrom, so
     * callers must match the form field names rather than the Java ones.
     */
    @FormUrlEncoded
    @POST("api/CommonAPI/ZIPSFA/SFACSPSecondaryOrder/ApproveCSPSecondaryOrder")
    Call<CommonPojo> approveSecondaryOrder(
            @Field("EnterpriseId") String enterpriseId,
            @Field("TenantId") String tenantId,
            @Field("OrdTypeCode") String ordTypeCode,
            @Field("CustomerId") String CustomerId,
            @Field("CustomerName") String CustomerName,
            @Field("CSPUserId") String CSPUserId,
            @Field("CSPUserName") String CSPUserName,
            @Field("Ids") String id,
            @Field("DocNo") String DocNo,
            @Field("CalledFrom") String action);

    /**
     * Lists receipts between FromDate and ToDate. The jtStartIndex, jtPageSize and jtSorting
     * fields are strings, so the caller converts any numbers; listInvoices uses the same set.
     */
    @FormUrlEncoded
    @POST("api/CSP/api/CSPDevicePaymentDetails/ListSalesPayment")
    Call<CSPReceiptListPojo> listSalesPayments(
            @Field("EnterpriseId") String enterpriseId,
            @Field("TenantId") String tenantId,
            @Field("CSPUserId") String cspUserId,
            @Field("FromDate") String fromDate,
            @Field("ToDate") String toDate,
            @Field("Location") String location,
            @Field("jtStartIndex") String jtStartIndex,
            @Field("jtPageSize") String jtPageSize,
            @Field("jtSorting") String jtSorting,
            @Field("Filters") String Filters
    );


    /**
     * Registers the device for MobileNo together with its UserToken; it has no DistributorId or
     * customer fields.
     */
    @FormUrlEncoded
    @POST("api/CSP/API/CSPDevices/DeviceRegistration")
    Call<DeviceRegistrationPojo> registerDevice(
            @Field("EnterpriseId") String enterpriseId,
            @Field("ApiKey") String apiKey,
            @Field("TenantId") String tenantId,
            @Field("RegKey") String regKey,
            @Field("MobileNo") String mobileNo,
            @Field("DeviceId") String DeviceId,
            @Field("UserToken") String UserToken,
            @Field("AppVersion") String AppVersion
    );

    /**
     * Counterpart of fillAllDataForSync at the DeviceItemsMRPList path, reusing
     * SyncItemAndItemGroupPojo for the reply.
     */
    @FormUrlEncoded
    @POST("api/CSP/API/CSPDevices/DeviceItemsMRPList")
    Call<SyncItemAndItemGroupPojo> getDeviceItemsMrpList(
            @Field("EnterpriseId") String enterpriseId,
            @Field("ApiKey") String apiKey,
            @Field("TenantId") String tenantId,
            @Field("DeviceId") String deviceId,
            @Field("RegKey") String regKey,
            @Field("AppVersion") String appVersion,
            @Field("CustomerPriceListId") String customerPriceListId
    );

    /**
     * Loads one secondary order by Id, scoped by OrdTypeCode and CSPUserId, and parses it into
     * PendingOrderDetailPojo.
     */
    @FormUrlEncoded
    @POST("api/CommonAPI/ZIPSFA/SFACSPSecondaryOrder/ViewCSPSecondaryOrder")
    Call<PendingOrderDetailPojo> viewSecondaryOrder(
            @Field("EnterpriseId") String enterpriseId,
            @Field("TenantId") String tenantId,
            @Field("OrdTypeCode") String ordTypeCode,
            @Field("CSPUserId") String cspUserId,
            @Field("Id") String id
    );

    /**
     * Fetches pending delivery data per item for one CSPUserId, with no date or paging fields.
     */
    @FormUrlEncoded
    @POST("api/CommonAPI/ZIPSFA/SFACSPSecondaryOrder/GetPendingDeliveryDataItemWise")
    Call<ItemWisePendingDeliveryPojo> getPendingDeliveryItemWise(
            @Field("EnterpriseId") String enterpriseId,
            @Field("TenantId") String tenantId,
            @Field("CSPUserId") String cspUserId
    );

    /**
     * Lists invoices of one InvTypeCode using the same paging and Filters fields as
     * listSalesPayments, but without a date range.
     */
    @FormUrlEncoded
    @POST("api/CommonAPI/ZIPSFA/SFACSPInvoice/ListCSPInvoice")
    Call<CSPInvoiceListPojo> listInvoices(
            @Field("EnterpriseId") String enterpriseId,
            @Field("TenantId") String tenantId,
            @Field("CSPUserId") String cspUserId,
            @Field("InvTypeCode") String invTypeCode,
            @Field("Location") String location,
            @Field("jtStartIndex") String jtStartIndex,
            @Field("jtPageSize") String jtPageSize,
            @Field("jtSorting") String jtSorting,
            @Field("Filters") String Filters
    );
}
