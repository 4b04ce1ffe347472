/*
 * Holds one stored address row (id, coordinates, address text, building, region name and code, and
 * a type) and converts it to and from LocationEntity. The three static converters copy the same
 * six location fields one by one. Id and type exist only on Address, so converting to
 * LocationEntity drops them, and converting back takes the type from the caller and leaves id
 * null. GreenDaoUtil uses the type to decide how many rows of each kind are kept.
 */
package com.mirotro.chuxing.greendao;

import com.mirotro.chuxing.entity.LocationEntity;

import java.util.ArrayList;
import java.util.List;

public class Address {

    /**
     * Values stored in type. GreenDaoUtil keeps at most one row each for 1 and 2, overwriting in
     * place. It keeps up to ten rows for 0, removing duplicates by address text.
     */
    public static final int ADDRESS_TYPE_NORMAL=0;
    public static final int ADDRESS_TYPE_HOME=1;
    public static final int ADDRESS_TYPE_COMPANY=2;


    /**
     * Primary key. GreenDaoUtil copies an existing row's id into this field when it must overwrite
     * that row instead of adding one.
     */
    private Long id;
    private Double longtitude;
    private Double latitude;
    private String address;
    private String building;
    private String region_name;
    private Integer region_code;
    private Integer type;

    public Address() {
    }

    public Address(Long id) {
        this.id = id;
    }

    public Address(Long id, Double longtitude, Double latitude, String address,
            String building, String region_name, Integer region_code,
            Integer type) {
        this.id = id;
        this.longtitude = longtitude;
        this.latitude = latitude;
        this.address = address;
        this.building = building;
        this.region_name = region_name;
        this.region_code = region_code;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(Double longtitude) {
        this.longtitude = longtitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public Integer getRegion_code() {
        return region_code;
    }

    public void setRegion_code(Integer region_code) {
        this.region_code = region_code;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Builds a new list with one LocationEntity per Address, in input order; id and type are not
     * carried over. An empty list gives an empty list.
     */
    public static List<LocationEntity> addressList2LocationEntityList(List<Address> addresses) {
        List<LocationEntity> data = new ArrayList<>();
        for (Address address : addresses) {
            LocationEntity loc = new LocationEntity();
            loc.setLongitude(address.getLongtitude());
            loc.setLatitude(address.getLatitude());
            loc.setAddress(address.getAddress());
            loc.setBuilding(address.getBuilding());
            loc.setRegion_name(address.getRegion_name());
            loc.setRegion_code(address.getRegion_code());
            data.add(loc);
        }
        return data;
    }

    /**
     * The returned Address has a null id. For home and company types,
     * GreenDaoUtil.saveOrUpdateAddressByType fills in the id of the existing row of that type
     * before saving.
     */
    public static Address locationEntity2Address(LocationEntity loc, int type) {
        Address address = new Address();
        address.setType(type);
        address.setLongtitude(loc.getLongitude());
        address.setLatitude(loc.getLatitude());
        address.setAddress(loc.getAddress());
        address.setBuilding(loc.getBuilding());
        address.setRegion_name(loc.getRegion_name());
        address.setRegion_code(loc.getRegion_code());
        return address;
    }

    /**
     * Single-item form of the list converter above, with the same field mapping.
     */
    public static LocationEntity address2LocationEntity(Address address) {
        LocationEntity loc = new LocationEntity();
        loc.setLongitude(address.getLongtitude());
        loc.setLatitude(address.getLatitude());
        loc.setAddress(address.getAddress());
        loc.setBuilding(address.getBuilding());
        loc.setRegion_name(address.getRegion_name());
        loc.setRegion_code(address.getRegion_code());
        return loc;
    }
}
