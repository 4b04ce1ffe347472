/*
 * Builds the per-database session that owns one DAO for each of five entity types: Order, Address,
 * OrderDetail, OrderMoneyDetail and Invoice. The constructor copies each DAO's shared config and
 * gives the copy its own identity scope. It then creates the DAO against that copy and registers
 * it by entity class, so the base session's generic entity methods can find it. clear() only
 * empties those caches.
 */
package com.mirotro.chuxing.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * Session-private copies; each holds the identity scope (entity cache) its DAO reads from,
     * which clear() empties.
     */
    private final DaoConfig orderDaoConfig;
    private final DaoConfig addressDaoConfig;
    private final DaoConfig orderDetailDaoConfig;
    private final DaoConfig orderMoneyDetailDaoConfig;
    private final DaoConfig invoiceDaoConfig;

    private final OrderDao orderDao;
    private final AddressDao addressDao;
    private final OrderDetailDao orderDetailDao;
    private final OrderMoneyDetailDao orderMoneyDetailDao;
    private final InvoiceDao invoiceDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must contain an entry for each of the five DAO classes, or get returns null and
        // this line throws. Cloning means the identity scope set up next belongs to this session's
        // copy rather than the shared map entry.
        orderDaoConfig = daoConfigMap.get(OrderDao.class).clone();
        orderDaoConfig.initIdentityScope(type);

        addressDaoConfig = daoConfigMap.get(AddressDao.class).clone();
        addressDaoConfig.initIdentityScope(type);

        orderDetailDaoConfig = daoConfigMap.get(OrderDetailDao.class).clone();
        orderDetailDaoConfig.initIdentityScope(type);

        orderMoneyDetailDaoConfig = daoConfigMap.get(OrderMoneyDetailDao.class).clone();
        orderMoneyDetailDaoConfig.initIdentityScope(type);

        invoiceDaoConfig = daoConfigMap.get(InvoiceDao.class).clone();
        invoiceDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config is ready, because each DAO is bound to its
        // config and to this session.
        orderDao = new OrderDao(orderDaoConfig, this);
        addressDao = new AddressDao(addressDaoConfig, this);
        orderDetailDao = new OrderDetailDao(orderDetailDaoConfig, this);
        orderMoneyDetailDao = new OrderMoneyDetailDao(orderMoneyDetailDaoConfig, this);
        invoiceDao = new InvoiceDao(invoiceDaoConfig, this);

        registerDao(Order.class, orderDao);
        registerDao(Address.class, addressDao);
        registerDao(OrderDetail.class, orderDetailDao);
        registerDao(OrderMoneyDetail.class, orderMoneyDetailDao);
        registerDao(Invoice.class, invoiceDao);
    }
    
    /**
     * Empties each DAO's identity scope so later loads are read from the database again; stored
     * rows are not changed.
     */
    public void clear() {
        orderDaoConfig.getIdentityScope().clear();
        addressDaoConfig.getIdentityScope().clear();
        orderDetailDaoConfig.getIdentityScope().clear();
        orderMoneyDetailDaoConfig.getIdentityScope().clear();
        invoiceDaoConfig.getIdentityScope().clear();
    }

    public OrderDao getOrderDao() {
        return orderDao;
    }

    public AddressDao getAddressDao() {
        return addressDao;
    }

    public OrderDetailDao getOrderDetailDao() {
        return orderDetailDao;
    }

    public OrderMoneyDetailDao getOrderMoneyDetailDao() {
        return orderMoneyDetailDao;
    }

    public InvoiceDao getInvoiceDao() {
        return invoiceDao;
    }

}
