package com.belvivia.standin;

/**
 * Stand-in endpoints (see StandInServer).
 */
class InspectionEndpoints {

    static void register(StandInServer server) {
    }
}
