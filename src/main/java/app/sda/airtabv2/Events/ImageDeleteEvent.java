/*
 * Carries the position of an image to delete, and the no-argument constructor leaves the position
 * at 0.
 */
package app.sda.airtabv2.Events;

/**
 * event bus callback
 *
 */

public class ImageDeleteEvent {

        private int position;

        public ImageDeleteEvent()
        {

        }

        public ImageDeleteEvent(int data)
        {
            position = data;
        }

        public int getPosition()
        {
            return position;
        }


}
