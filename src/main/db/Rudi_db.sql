-- The prebuilt database DatabaseHelper copies into place (android-resources.sh makes the asset
-- Rudi_db.db from this file). Version 2: migrateDatabase() brings it to 3, adding Item.UOM,
-- Item.UOMName, UserWiseItemPrice, ItemGroupMRPMaster and ItemMRPMaster.
PRAGMA user_version = 2;

CREATE TABLE RudiUsers (id TEXT, code TEXT, name TEXT, pin TEXT, image TEXT, mobileNumber TEXT, isRegistered TEXT, CustomerPriceListId TEXT);
CREATE TABLE RudiUsersLang (id TEXT, code TEXT, langCode TEXT, name TEXT);
CREATE TABLE ItemGroup (id TEXT, name TEXT, image TEXT, parentID TEXT);
CREATE TABLE ItemGroupLang (id TEXT, langCode TEXT, name TEXT);
CREATE TABLE Item (id TEXT, code TEXT, name TEXT, price TEXT, description TEXT, itemGroupID TEXT);
CREATE TABLE ItemLang (id TEXT, code TEXT, langCode TEXT, name TEXT, description TEXT);
CREATE TABLE RetailCustomers (id TEXT, name TEXT, mobileNumber TEXT, phoneNumber TEXT, contactPerson TEXT, email TEXT, address TEXT, villege TEXT, distributorID TEXT);
CREATE TABLE OrderMaster (OrderId TEXT, OrdeDate TEXT, totalAmount TEXT, SalesOrderNo TEXT, TempNo TEXT, Status TEXT, OrderBy TEXT, appVersion TEXT);
CREATE TABLE OrderTrans (id TEXT, OrderId TEXT, itemId TEXT, quantity TEXT);
CREATE TABLE SalesMaster (SalesId TEXT, docId TEXT, docDate TEXT, customerId TEXT, totalAmount TEXT, salesTotalAmount TEXT, dateAndTime TEXT, createdBy TEXT, appVersion TEXT);
CREATE TABLE SalesTrans (Id TEXT, SalesId TEXT, itemId TEXT, quantity TEXT, saleprise TEXT);
CREATE TABLE Receipts (docId TEXT, docDate TEXT, customerId TEXT, totalAmount TEXT, dateAndTime TEXT, appVersion TEXT, createdBy TEXT, remarks TEXT);
CREATE TABLE PendingSalesOrder (Id TEXT, DocTypeName TEXT, DocDate TEXT, DocNo TEXT, VendorCustomerName TEXT, SubTotal TEXT, TaxAmount TEXT, OrderTotalAmount TEXT, Delivered TEXT);
CREATE TABLE SalesOrderHistory (Id TEXT, DocTypeId TEXT, DocTypeName TEXT, DocDate TEXT, DocNo TEXT, Remarks TEXT, OrderTotalAmount TEXT, Delivered TEXT);
