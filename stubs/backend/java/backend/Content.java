package backend;

/**
 * Part of the backend stand-in (see Backend): countdowns, activities and their rules, challenges,
 * banners, protocols, problems, app versions, about-us, share info and messages.
 */
final class Content {
    static void register(Backend b) {
    }
}
