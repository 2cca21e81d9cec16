package selvetro.ru.waytracker.fragment.dummy;

/**
 * Holds the item type of TrackFragment's list listener.
 */
public class DummyContent {

    public static class DummyItem {
    }
}
