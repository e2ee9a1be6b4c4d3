// Stand-in for the device's vendor user record (amazon.os.AmazonUserInfo): an Android user id.
package amazon.os;

public class AmazonUserInfo {
    private final int id;

    public AmazonUserInfo(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
