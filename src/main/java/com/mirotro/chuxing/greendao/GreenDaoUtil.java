/*
 * Wraps one DaoSession on the local database "benbenclientdb" behind a lazily created shared
 * instance. It exposes the queries the app needs for orders, addresses, order details, money
 * details and invoices. getInstance opens the database on its first call with the context it is
 * given; later calls return the same object whatever context they pass. Address saving applies
 * per-type rules: home and company keep a single row each, and normal addresses are deduplicated
 * by text and capped at ten.
 */
package com.mirotro.chuxing.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mirotro.chuxing.util.PrintUtil;

import java.util.List;

public class GreenDaoUtil {

    private static GreenDaoUtil greenDao;
    private DaoSession daoSession;

    public static GreenDaoUtil getInstance(Context context) {
        if (greenDao == null) {
            greenDao = new GreenDaoUtil(context);
        }
        return greenDao;
    }

    private GreenDaoUtil(Context context) {
        init(context);
    }

    private void init(Context context) {//创建数据库
        DaoMaster.DevOpenHelper helper = new
                DaoMaster.DevOpenHelper(context, "benbenclientdb", null);
        // The writable database is opened once here, and the session built on it is reused by
        // every method below.
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    /**
     * 获取OrderDao
     */
    private OrderDao getOrderDao() {
        return daoSession.getOrderDao();
    }

    /**
     * 获取AddressDao
     */
    private AddressDao getAddressDao() {
        return daoSession.getAddressDao();
    }

    /**
     * 获取OrderDetailDao
     */
    private OrderDetailDao getOrderDetailDao() {
        return daoSession.getOrderDetailDao();
    }

    /**
     * 获取OrderMoneyDetailDao
     */
    private OrderMoneyDetailDao getMoneyDetailDao() {
        return daoSession.getOrderMoneyDetailDao();
    }

    /**
     * 获取InvoiceDao
     */
    private InvoiceDao getInvoiceDao() {
        return daoSession.getInvoiceDao();
    }

    public void saveOrUpdateAOrder(Order order) {//插入或更新
        getOrderDao().insertOrReplace(order);
    }

    /**
     * Does nothing when no order with that id is stored; otherwise only the status changes and the
     * whole row is written back. The int id widens to long for the lookup.
     */
    public void updateGoingOrderStatus(int order_id, int order_status) {//更新进行中数据的订单状态
        Order order = getAOrderByOrderId(order_id);
        if (order != null) {
            order.setOrder_status(order_status);
            saveOrUpdateAOrder(order);
        }
    }

    public Order getAOrderByOrderId(long order_id) {//获取订单
        return getOrderDao().load(order_id);
    }

    /**
     * Returns only orders whose user_id matches, newest Timestamp first.
     */
    public List<Order> getAllOrders(int user_id) {//获取所有订单，指定user_id的
        return getOrderDao().queryBuilder().where(OrderDao.Properties
                .User_id.eq(user_id)).orderDesc(OrderDao.Properties.Timestamp).list();
    }

    public void deleteAllOrders() {//删除所有
        getOrderDao().deleteAll();
    }

    public void saveOrders(List<Order> orders) {//保存一组数据
        getOrderDao().insertInTx(orders);
    }

    public void deleteOrderByOrderId(long order_id) {//删除指定id的订单
        getOrderDao().deleteByKey(order_id);
    }

    /**
     * The type is unboxed to int, so the address must carry a type. A value other than the three
     * constants falls to default, and nothing is saved.
     */
    public void saveOrUpdateAddressByType(Address address) {
        int type = address.getType();

        switch (type) {
            case Address.ADDRESS_TYPE_COMPANY:
            case Address.ADDRESS_TYPE_HOME:
                // 家和公司地址各只保留一条，已有则覆盖
                if (checkIfHaveAddressForType(type)) {
                    // Taking the existing row's id makes insertOrReplace overwrite that row
                    // instead of adding a second one of this type.
                    address.setId(getAddressByType(type).get(0).getId());
                }
                getAddressDao().insertOrReplace(address);
        break;
            case Address.ADDRESS_TYPE_NORMAL:
              // Removing rows with the same address text and type first means that saving an
              // address again leaves a single copy of it.
              deleteAAddressIfExists(address);
                getAddressDao().insert(address);
                // 普通地址最多保留10条，超出时删除最旧的一条
                List<Address> tempData = getAddressByType(Address.ADDRESS_TYPE_NORMAL);
                // getAddressByType sorts by id descending, so the last element has the smallest
                // id. With 11 rows after this insert, that row is deleted and 10 remain. Only one
                // row is removed per call.
                if (tempData.size() > 10) {
                    deleteByKey(tempData.get(tempData.size() - 1).getId());
                }

                break;
            default:
                break;

        }
    }

    /**
     * Results come highest id first. saveOrUpdateAddressByType depends on this order for both the
     * first and the last element.
     */
    public List<Address> getAddressByType(int type) {
        return getAddressDao().queryBuilder().where(AddressDao.Properties
                .Type.eq(type)).orderDesc(AddressDao.Properties.Id)
                .build().list();
    }

    private boolean checkIfHaveAddressForType(int type) {
        List<Address> tempData = getAddressByType(type);

        return tempData != null && tempData.size() != 0;
    }

    /**
     * Matches on both address text and type, so the same text saved as home does not remove a
     * normal entry. The delete runs as SQL without detaching entities, so copies still in the
     * session cache are not evicted.
     */
    private void deleteAAddressIfExists(Address address) {
        getAddressDao().queryBuilder().where(AddressDao.Properties
                .Address.eq(address.getAddress()), AddressDao.Properties.Type.eq(address.getType())).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    private void deleteByKey(long key) {
        getAddressDao().queryBuilder().where(AddressDao.Properties
                .Id.eq(key)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * All types, with no filter and no set order.
     */
    public List<Address> getAllAddress() {
        return getAddressDao().queryBuilder().list();
    }

    public void saveOrUpdateAOrderDetail(OrderDetail detail) {
        PrintUtil.logI(detail);
        getOrderDetailDao().insertOrReplace(detail);
    }

    /**
     * Loads by primary key, passing the order id.
     */
    public OrderDetail getAOrderDetail(long order_id) {
        return getOrderDetailDao().load(order_id);
    }

    public void saveOrUpdateAMoneyDetail(OrderMoneyDetail detail) {
        getMoneyDetailDao().insertOrReplace(detail);
    }

    public OrderMoneyDetail getAMoneyDetail(long order_id) {
        return getMoneyDetailDao().load(order_id);
    }

    public void saveOrUpdateInvoices(List<Invoice> invoiceList) {
        getInvoiceDao().insertOrReplaceInTx(invoiceList);
    }

    /**
     * Returns invoices of one order type, newest Timestamp first. Timestamp is set from
     * create_time in Invoice.order2InvoiceOrder.
     */
    public List<Invoice> getInvoicesByOrderType(int order_type) {
        return getInvoiceDao().queryBuilder().where
                (InvoiceDao.Properties
                        .Order_type.eq(order_type)).
                orderDesc(InvoiceDao.Properties.Timestamp).list();
    }


}
