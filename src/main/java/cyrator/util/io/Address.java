package cyrator.util.io;

/**
 * Where a file lies: "res://a/b" names the class-path resource a/b, anything else a file.
 */
public class Address {
    private static final String RESOURCE = "res://";
    private final String address;

    public Address(String address) {
        this.address = address;
    }

    public boolean isResource() {
        return address.startsWith(RESOURCE);
    }

    public String getPath() {
        return isResource() ? address.substring(RESOURCE.length()) : address;
    }
}
