package telvemex.sytero.core;

import java.util.UUID;

/**
 * One step AbsBleManager runs after connecting, in the order added.
 */
public class BleUnitTask {
    static final int TYPE_ENABLE_NOTIFY = 1;

    final int type;
    final UUID serviceUuid;
    final UUID characteristicUuid;
    final String description;

    private BleUnitTask(int type, UUID serviceUuid, UUID characteristicUuid, String description) {
        this.type = type;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.description = description;
    }

    /** Turns on notifications or indications of a characteristic. */
    public static BleUnitTask createEnableNotify(UUID serviceUuid, UUID characteristicUuid, String description) {
        return new BleUnitTask(TYPE_ENABLE_NOTIFY, serviceUuid, characteristicUuid, description);
    }
}
