/*
 * Mutable id-and-name pair for a city, both strings set by the constructor and replaceable through
 * the setters.
 */
package citic.securities.bean;

/**
 * 城市
 *
 */
public class City {

    private String _id; // 城市id
    private String _name; // 城市名称

    public City(final String id, final String name) {
        _id = id;
        _name = name;
    }

    public String get_id() {
        return _id;
    }

    public String get_name() {
        return _name;
    }

    public void set_id(final String _id) {
        this._id = _id;
    }

    public void set_name(final String _name) {
        this._name = _name;
    }
}
