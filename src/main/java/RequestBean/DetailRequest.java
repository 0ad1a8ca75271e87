/*
 * Serializable request body pairing a course id and user id for getCourseDetails.
 */
package RequestBean;

import java.io.Serializable;

public class DetailRequest implements Serializable {

    public String courseId;
    public String userId;
}
