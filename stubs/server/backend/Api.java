package backend;

/** Registers every endpoint the app calls. */
final class Api {
    private Api() {
    }

    static void registerAll(Backend b) {
        AccountApi.register(b);
        UtilApi.register(b);
        CatalogueApi.register(b);
        DeliveryApi.register(b);
        MeApi.register(b);
        CartApi.register(b);
        CheckoutApi.register(b);
        OrderApi.register(b);
        HdApi.register(b);
    }
}
